/*
 * Draws a circular progress ring with a centered label. onDraw paints a full grey track, then a
 * colored arc clockwise from the top sized by progress over maxProgress, then either the custom
 * text or progress followed by the unit. Setters only store values; setProgress and
 * setProgressNotInUiThread also request a redraw, so the other changes show on the next draw.
 */
package com.prirator.mm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆圈进度
 */
public class CircleProgressView extends View {

    private static final String TAG = "CircleProgressBar" ;

    /**
     * 最大进度
     */
    private int maxProgress = 100 ;

    private int progress = 30 ;

    /**
     * Stroke width in pixels for both rings.
     */
    private final int ringWidth = 5 ;

    private final int textStrokeWidth = 2 ;

    private final RectF arcBounds;

    private final Paint paint ;

    private int progressColor;

    private int trackColor;

    private int textColor;

    String text = "" ;

    private String unit = "%" ;

    int textHeight ;

    public CircleProgressView(Context context) {
        super(context);

        progressColor = Color.rgb(0xf8, 0x60, 0x30);
        trackColor = Color.rgb(224, 224, 224);
        textColor = Color.rgb(0xFF, 0xFF, 0xFF);

        this.arcBounds = new RectF();
        this.paint = new Paint();

    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressColor = Color.rgb(0xf8, 0x60, 0x30);
        trackColor = Color.rgb(224, 224, 224);
        textColor = Color.rgb(0xFF, 0xFF, 0xFF);

        this.arcBounds = new RectF();
        this.paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height;
        int width;

        width = getWidth();
        height = getHeight();

        // The ring uses the smaller side and is drawn from the top-left, so a non-square view
        // leaves spare space on the right or bottom.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        paint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT);

        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Insets by half the stroke (5/2 = 2 in integer math) so the ring stroke stays inside the
        // bounds.
        arcBounds.left = ringWidth/2; // left edge
        arcBounds.top = ringWidth/2; // top edge
        arcBounds.right = width - ringWidth/2; // right edge
        arcBounds.bottom = height - ringWidth/2; // bottom edge


        paint.setColor(trackColor); // 灰色进度条背景
        canvas.drawArc(arcBounds, -90, 360, false, paint);


        paint.setColor(progressColor); // 彩色进度条
        // The arc starts at -90°, which is 12 o'clock; progress 30 of 100 sweeps 360 × 0.3 = 108°.
        canvas.drawArc(arcBounds, -90, 360 * ((float) progress / maxProgress), false, paint);

        paint.setColor(textColor);
        paint.setStrokeWidth(textStrokeWidth);

        String dispText ;

        if (TextUtils.isEmpty(text)) {
            dispText = progress + unit ;
        } else {
            dispText = text ;
        }

        // A height of 0 means unset and defaults to a third of the side, for example 150 px gives
        // 50. The value is saved, so later size changes keep it.
        if (textHeight == 0) {
            textHeight = height / 3 ;
        }

        paint.setTextSize(textHeight);

        int textWidth = (int) paint.measureText(dispText, 0, dispText.length());

        paint.setStyle(Paint.Style.FILL);
        // The baseline is placed half the text size below the center, which roughly centers the
        // glyphs vertically.
        canvas.drawText(dispText, width / 2 - textWidth / 2, height / 2 + textHeight / 2, paint);
    }

    public void setUnit(String unit) {
        this.unit = unit ;
    }

    public void setProgressColor(int color) {
        this.progressColor = color ;
    }

    public void setText(String text) {
        this.text = text ;
    }

    public void setTextHeight(int height) {
        this.textHeight = height ;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置最大值
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * 设置进度
     *
     * @param progress
     *            当前进度
     */
    public void setProgress(int progress) {
        this.progress = progress ;
        invalidate();
    }

    /**
     * Uses postInvalidate, which can be called from a thread other than the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
