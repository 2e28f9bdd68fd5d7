/*
 * Draws a row of page indicator dots, with the current dot in a highlighted drawable and the rest
 * in a plain one. The dot spacing and count come from the PointView styled attributes, and
 * setPointNum can change the count later. onMeasure sizes the view to fit the row, and onDraw
 * places each dot left to right from the top-left corner. The caller moves the highlight with
 * setCurrentPoint, typically from a pager's page changes.
 */
package com.prirator.jshtcm.app.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.jshtcm.R;

public class PointView extends View {

	private final Context mContext;
	private final Drawable mPointChecked;
	private final Drawable mPointNormal;
	private int current = 0;
	private final int mDialWidth;
	private final float mSpaceBetweenPoints;
	private int mPointNum;
	private PaintFlagsDrawFilter paintFlagsDrawFilter;

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mPointChecked = mContext.getResources().getDrawable(R.drawable.ic_home_banner_point_cur);
		mPointNormal = mContext.getResources().getDrawable(R.drawable.ic_home_banner_point);
		// The highlighted dot's width sets both the step between dots and the measured height, so
		// both drawables are expected to be about that size.
		mDialWidth = mPointChecked.getIntrinsicWidth();

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointView);
		// Attributes are read by index, 0 for spacing and 1 for count, which must match the order
		// declared in the PointView styleable; each defaults to 0 if unset.
		mSpaceBetweenPoints = typedArray.getDimension(0, 0);
		mPointNum = typedArray.getInteger(1, 0);
		typedArray.recycle();
		paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	public PointView(Context context) {
		this(context, null);
	}

	public PointView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the dots plus the gaps between them. For example, 3 dots 10px wide with 5px
		// spacing give 3*10 + 5*2 = 40px. With zero dots the result is negative, and resolveSize
		// passes it through in the unspecified mode.
		int width = (int) (mDialWidth * mPointNum + mSpaceBetweenPoints * (mPointNum - 1));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(mDialWidth, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mPointNum == 0) {
			return;
		}

		canvas.setDrawFilter(paintFlagsDrawFilter);

		int x = 0;
		int y = 0;
		for (int i = 0; i < mPointNum; i++) {
			// If current is outside 0..mPointNum-1, every dot is drawn plain.
			if (i == current) {
				drawPoint(canvas, mPointChecked, x, y);
			} else {
				drawPoint(canvas, mPointNormal, x, y);
			}
			// The compound assignment adds the float spacing and then casts to int, so fractional
			// spacing is cut at each step, not rounded.
			x += mSpaceBetweenPoints + mDialWidth;
		}
	}

	/**
	 * Each drawable keeps its own intrinsic size, so a plain dot narrower than mDialWidth is
	 * left-aligned in its slot.
	 */
	private void drawPoint(Canvas canvas, Drawable point, int x, int y) {
		canvas.save();
		int w = point.getIntrinsicWidth();
		int h = point.getIntrinsicHeight();
		point.setBounds(x, y, x + w, y + h);
		point.draw(canvas);
		canvas.restore();
	}

	public void setPointNum(int pointNum) {
		mPointNum = pointNum;
		// requestLayout is needed because the measured width depends on the dot count; invalidate
		// alone would redraw within the old bounds.
		requestLayout();
		invalidate();
	}

	public void setCurrentPoint(int current) {
		this.current = current;
		invalidate();
	}

}
