package com.prirator.mm.module;

import com.ab.view.pullview.AbPullToRefreshView;

/**
 * Pull-down refresh of a fragment screen.
 */
class UserManager implements AbPullToRefreshView.OnHeaderRefreshListener {

	private final BasicFragment fragment;

	UserManager(BasicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		fragment.onPullRefreshReady(view);
	}
}
