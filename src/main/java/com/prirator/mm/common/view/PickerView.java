/*
 * Draws up to five texts of its list around the selected index, shifted vertically by a drag
 * offset. The touch handler moves offset with the finger and steps the index each time offset
 * passes half an item height, keeping the remainder. Release snaps offset back to zero and reports
 * the text at the index.
 */
package com.prirator.mm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle, its neighbours above and below. Dragging moves
 * the selection; letting go reports it.
 */
public class PickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> data = new ArrayList<String>();
    private int selected;
    /**
     * Pixels the texts are shifted from rest, positive meaning down. While the index can still
     * move, offset stays within half an item either side.
     */
    private float offset;
    private float lastY;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Clamps the kept index into the new list. An empty list gives 0, and both onDraw and the
        // release report skip it, because no index is then in range.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This baseline centres the text's ascent-to-descent box on the view's middle. Ascent is
        // negative, so the baseline sits somewhat below the midpoint.
        float center = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(data.get(index), getWidth() / 2f, center + i * itemHeight + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            offset += event.getY() - lastY;
            lastY = event.getY();
            // Example with itemHeight 36: a 50 px downward drag makes offset 50, which is over 18,
            // so selected drops by one and offset becomes 14. At either end of the list the loops
            // stop and offset keeps growing with the finger.
            while (offset > itemHeight / 2 && selected > 0) {
                selected--;
                offset -= itemHeight;
            }
            while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                selected++;
                offset += itemHeight;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Resetting offset makes the selected text snap to the centre, whatever remainder the
            // drag left.
            offset = 0;
            invalidate();
            if (onSelectListener != null && selected < data.size()) {
                onSelectListener.onSelect(data.get(selected));
            }
            break;
        default:
            break;
        }
        return true;
    }
}
