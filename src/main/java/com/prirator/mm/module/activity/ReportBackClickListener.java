package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The back arrow of the report: leaves as the back key does, telling a changed collection.
 */
class ReportBackClickListener implements View.OnClickListener {

    private final ReportDetailsActivity activity;

    ReportBackClickListener(ReportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
