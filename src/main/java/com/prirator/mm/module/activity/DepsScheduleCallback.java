/*
 * Receives the department's schedule for DateSelectorActivity. Both outcomes hide the loading
 * indicator and end the pull-to-refresh animation. Only success stores clinicDates and rebuilds
 * the dates with fillDateList.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.net.RequestCallback;

/**
 * The department's clinic dates for the date picker.
 */
class DepsScheduleCallback extends RequestCallback<DepsScheduleInfo> {

    private final DateSelectorActivity activity;

    DepsScheduleCallback(DateSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DepsScheduleInfo info) {
        MmApplication.getInstance().dismissLoading();
        // The refresh is stopped on the failure path as well, so the pull view does not keep
        // spinning after an error.
        activity.pullRefreshView.stopRefresh();
        activity.clinicDates = info.getClinicDateList();
        activity.fillDateList();
    }

    @Override
    public void onFail(DepsScheduleInfo result) {
        MmApplication.getInstance().dismissLoading();
        activity.pullRefreshView.stopRefresh();
        super.onFail(result);
    }
}
