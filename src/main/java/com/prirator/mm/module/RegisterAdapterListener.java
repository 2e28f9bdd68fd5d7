package com.prirator.mm.module;

import android.view.View;

/**
 * The "refresh" text of a screen's no-data view.
 */
class RegisterAdapterListener implements View.OnClickListener {

	private final BasicActivity activity;

	RegisterAdapterListener(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onReady();
	}
}
