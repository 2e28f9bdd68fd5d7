package com.prirator.jshtcm.app.home.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scrolls every page change of the banner in the same, slower time.
 */
public class ViewPagerScroller extends Scroller {

	private static final int SCROLL_DURATION = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}
}
