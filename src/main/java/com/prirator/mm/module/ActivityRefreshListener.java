/*
 * Passes a pull-down refresh on a screen's header to that screen's onPullRefreshReady, handing
 * over the view that was pulled.
 */
package com.prirator.mm.module;

import com.ab.view.pullview.AbPullToRefreshView;

/**
 * Pull-down refresh of a screen.
 */
class ActivityRefreshListener implements AbPullToRefreshView.OnHeaderRefreshListener {

	private final BasicActivity activity;

	ActivityRefreshListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		activity.onPullRefreshReady(view);
	}
}
