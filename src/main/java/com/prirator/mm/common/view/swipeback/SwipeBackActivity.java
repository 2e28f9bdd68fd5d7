package com.prirator.mm.common.view.swipeback;

/**
 * A screen that can be closed by swiping it away from the left edge.
 */
public interface SwipeBackActivity {

	SwipeBackLayout getSwipeBackLayout();

	void setSwipeGestureEnabled(boolean enable);

	/**
	 * Slides the screen away and closes it.
	 */
	void endSwipeBack();
}
