/*
 * Passes a pull-down refresh on a fragment's header to that fragment's onPullRefreshReady,
 * together with the view that was pulled.
 */
package com.prirator.mm.module;

import com.ab.view.pullview.AbPullToRefreshView;

/**
 * Pull-down refresh of a fragment screen.
 */
class FragmentRefreshListener implements AbPullToRefreshView.OnHeaderRefreshListener {

	private final BasicFragment fragment;

	FragmentRefreshListener(BasicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		fragment.onPullRefreshReady(view);
	}
}
