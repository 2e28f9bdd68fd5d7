/*
 * Draws letterItems as equal-height rows, centred in the view. For any touch event (down, move or
 * up) it maps the y position to a row and reports that row's letter to the listener. letterItems
 * is static, shared by every SideBar, and read at draw and touch time. A view shows a change to it
 * only after it is invalidated.
 */
package com.prirator.mm.common.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a sorted list: touching a letter reports it.
 */
public class SideBar extends View {

    /** The letters shown, top to bottom. */
    public static String[] letterItems = new String[0];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letterItems.length == 0) {
            return;
        }
        // Each row takes an equal share of the height; shifting the baseline by half of ascent
        // plus descent puts the glyph centre on the row centre.
        float cell = (float) getHeight() / letterItems.length;
        for (int i = 0; i < letterItems.length; i++) {
            canvas.drawText(letterItems[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 with 27 letters and y 100 gives 100/540*27 = 5, so letterItems[5]; y
        // -10 gives -0.5, which the cast truncates to 0, the first letter.
        int index = (int) (event.getY() / getHeight() * letterItems.length);
        // The same letter is reported again on every move event inside its row.
        if (listener != null && index >= 0 && index < letterItems.length) {
            listener.onTouchingLetterChanged(letterItems[index]);
        }
        // Always claims the event so that the move and up events of the gesture keep arriving.
        return true;
    }
}
