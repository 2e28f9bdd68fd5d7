package com.prirator.mm.module;

import android.view.View;

/**
 * The "refresh" text of a screen's no-data view.
 */
class NoDataRefreshListener implements View.OnClickListener {

	private final BasicActivity activity;

	NoDataRefreshListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onReady();
	}
}
