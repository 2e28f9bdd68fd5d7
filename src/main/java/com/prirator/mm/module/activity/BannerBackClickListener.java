/*
 * Finishes the banner page when its back arrow is tapped, returning to the screen beneath it.
 */
package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The back arrow of the banner page.
 */
class BannerBackClickListener implements View.OnClickListener {

    private final BannerActivity activity;

    BannerBackClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
