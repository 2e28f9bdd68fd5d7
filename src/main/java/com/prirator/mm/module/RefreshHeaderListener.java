package com.prirator.mm.module;

import com.ab.view.pullview.AbListViewHeader;
import com.prirator.jshtcm.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the pull-to-refresh header image that fits the header state (activity and fragment screens).
 */
class RefreshHeaderListener implements AbListViewHeader.OnAbListViewHeaderListener {

	private final GifImageView gifImageView;

	RefreshHeaderListener(GifImageView gifImageView) {
		this.gifImageView = gifImageView;
	}

	@Override
	public void onStateChanged(int state) {
		gifImageView.setImageResource(state == AbListViewHeader.STATE_REFRESHING
				? R.drawable.pull_refresh_state_refreshing : R.drawable.pull_refresh_state_normal);
	}
}
