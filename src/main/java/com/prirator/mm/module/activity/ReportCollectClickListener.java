package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The collect button of a report someone else's: collects it, or asks before uncollecting it.
 */
class ReportCollectClickListener implements View.OnClickListener {

    private final ReportDetailsActivity activity;

    ReportCollectClickListener(ReportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleCollect();
    }
}
