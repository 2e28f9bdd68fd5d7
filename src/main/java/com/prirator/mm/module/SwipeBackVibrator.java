package com.prirator.mm.module;

import com.prirator.mm.common.view.swipeback.SwipeBackLayout;

/**
 * A short vibration when a swipe back starts at the edge and when it passes the point of closing
 * the screen.
 */
class SwipeBackVibrator implements SwipeBackLayout.SwipeListener {

	private static final long VIBRATE_DURATION = 20;

	private final BasicActivity activity;

	SwipeBackVibrator(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
	}

	@Override
	public void onEdgeTouch(int edgeFlag) {
		activity.vibrate2(VIBRATE_DURATION);
	}

	@Override
	public void onScrollOverThreshold() {
		activity.vibrate2(VIBRATE_DURATION);
	}
}
