/*
 * A FrameLayout that takes the activity's content view out of the decor view and holds it, so
 * ViewDragHelper can drag the content right when a drag starts at the left edge. During a drag,
 * scrollPercent tracks the offset. The first crossing of SCROLL_THRESHOLD during a finger drag
 * notifies listeners, and reaching the full width finishes the activity with no transition. On
 * release the content settles fully out or back, and computeScroll steps that animation.
 * attachToActivity must run before any drag or scrollToFinishActivity, because the callbacks use
 * content and activity.
 */
package com.prirator.mm.common.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content; dragging it from a tracked edge past SCROLL_THRESHOLD of its width
 * slides it away and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * A fraction of the content width; for a 1080 px wide content, the threshold is 324 px.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	/**
	 * Told when a drag starts at the edge, when it passes the threshold and of each drag state.
	 */
	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private Activity activity;
	private View content;
	private boolean enableGesture = true;
	private boolean overThreshold;
	private float scrollPercent;

	public SwipeBackLayout(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	/**
	 * edgeFlags as ViewDragHelper.EDGE_LEFT (1).
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		// tryCaptureView accepts only a left-edge touch, so the flags must include EDGE_LEFT for
		// any drag to start.
		dragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/**
	 * The slide ends at full width, where onViewPositionChanged finishes the activity; content is
	 * null until attachToActivity has run.
	 */
	public void scrollToFinishActivity() {
		dragHelper.smoothSlideViewTo(content, content.getWidth(), 0);
		invalidate();
	}

	void attachToActivity(Activity activity) {
		this.activity = activity;
		// The decor's first child is the window's content root; it moves into this layout, and
		// this layout takes its place in the decor.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With the gesture off, touches pass to the content untouched.
		return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Returns true so that the rest of the gesture keeps coming here.
		return true;
	}

	@Override
	public void computeScroll() {
		// Each step moves the view and asks for another frame, so computeScroll runs again until
		// the settle ends.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Resets overThreshold at each new edge grab so the next crossing notifies again.
			boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
			if (edge) {
				overThreshold = false;
				for (SwipeListener listener : listeners) {
					listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
				}
			}
			return edge;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// Any nonzero range makes the helper treat the child as horizontally draggable.
			return 1;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between its own place (0) and one width to the right.
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Example: left 540 of width 1080 gives 0.5.
			scrollPercent = (float) left / content.getWidth();
			if (scrollPercent < SCROLL_THRESHOLD) {
				overThreshold = false;
			} else if (!overThreshold && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
				overThreshold = true;
				for (SwipeListener listener : listeners) {
					listener.onScrollOverThreshold();
				}
			}
			// The full width may be reported by more than one position callback, so the check
			// keeps finish from being called again.
			if (scrollPercent >= 1 && !activity.isFinishing()) {
				activity.finish();
				// No exit animation, since the content has already slid off.
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Any rightward fling or an offset above 30% finishes; exactly 0.3 with no rightward
			// speed slides back to 0.
			int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			for (SwipeListener listener : listeners) {
				listener.onScrollStateChange(state, scrollPercent);
			}
		}
	}
}
