package com.prirator.mm.module;

import android.view.View;

/**
 * The "refresh" text of a fragment's no-data view.
 */
class RefreshClickListener implements View.OnClickListener {

	private final BasicFragment fragment;

	RefreshClickListener(BasicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onReady();
	}
}
