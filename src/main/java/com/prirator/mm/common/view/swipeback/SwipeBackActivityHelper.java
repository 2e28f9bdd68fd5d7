package com.prirator.mm.common.view.swipeback;

import android.app.Activity;

/**
 * Puts a SwipeBackLayout between the activity's window and its content.
 */
public class SwipeBackActivityHelper {

	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	/**
	 * The content is set by now, so it can be wrapped.
	 */
	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
