/*
 * Passes schedule data to the ScheduleLoader that asked for it, after hiding the loading
 * indicator. On failure it hides the indicator and leaves the rest to RequestCallback's default
 * handling.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.net.RequestCallback;

/**
 * The schedules a ScheduleLoader asked for.
 */
class ScheduleLoadCallback extends RequestCallback<DepsScheduleInfo> {

    private final DoctorSelectorActivity.ScheduleLoader loader;

    ScheduleLoadCallback(DoctorSelectorActivity.ScheduleLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(DepsScheduleInfo info) {
        MmApplication.getInstance().dismissLoading();
        // The loader, not this callback, decides what to do with the returned schedules.
        loader.handleScheduleInfo(info);
    }

    @Override
    public void onFail(DepsScheduleInfo result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
