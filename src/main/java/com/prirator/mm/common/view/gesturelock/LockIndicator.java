/*
 * Draws a 3x3 grid of circles in the largest square at the view's top left. A circle is filled
 * blue when its digit (0 to 8) appears in the path string and outlined grey otherwise, so the
 * order and repeats in the path do not change the picture. setPath redraws the grid.
 */
package com.prirator.mm.common.view.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small 3x3 preview of a gesture: the nodes in the path (digits 0-8) are filled.
 */
public class LockIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must not be set to null, since onDraw calls indexOf on it.
     */
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String path) {
        this.path = path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 300x240 view gives cell 80, so circle 4 is centred at (120, 120) with radius
        // 20.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            boolean selected = path.indexOf((char) ('0' + i)) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? Color.rgb(0x4c, 0x94, 0xf3) : Color.GRAY);
            canvas.drawCircle(cell * (i % 3 + 0.5f), cell * (i / 3 + 0.5f), cell / 4, paint);
        }
    }
}
