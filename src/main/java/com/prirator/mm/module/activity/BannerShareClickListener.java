/*
 * On tap, shares the banner the banner page currently holds by passing that page's banner field to
 * its share method.
 */
package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The share button of the banner page.
 */
class BannerShareClickListener implements View.OnClickListener {

    private final BannerActivity activity;

    BannerShareClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share(activity.banner);
    }
}
