package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The back arrow of the health tips page.
 */
class HealthTipsBackListener implements View.OnClickListener {

    private final HealthTipsActivity activity;

    HealthTipsBackListener(HealthTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
