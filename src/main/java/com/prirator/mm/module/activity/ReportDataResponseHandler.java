package com.prirator.mm.module.activity;

import com.prirator.mm.entity.ReportDetail;
import com.prirator.mm.net.RequestCallback;

/**
 * The report's detail: whether the user has it collected, as the report opens.
 */
class ReportDataResponseHandler extends RequestCallback<ReportDetail> {

    private final ReportDetailsActivity activity;

    ReportDataResponseHandler(ReportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReportDetail result) {
        activity.reportDetail = result;
        activity.collected = result.collectFlag();
        activity.descpButton.setSelected(result.collectFlag());
    }
}
