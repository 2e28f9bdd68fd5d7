/*
 * Delivers the frequent-patient list to CommUsedPatientActivity. A successful answer is cached
 * under CommonPaitentReceiver.class with index 0 before its body is shown.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The user's frequent patients: kept in the memory cache and shown.
 */
class PatientListCallback extends RequestCallback<CommonPaitentReceiver> {

    private final CommUsedPatientActivity activity;

    PatientListCallback(CommUsedPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        // The loading indicator and pull-to-refresh are ended on both paths.
        activity.pullRefreshView.stopRefresh();
        activity.putMemoryCache(CommonPaitentReceiver.class, 0, result);
        activity.showPatients(result.getBody());
    }

    @Override
    public void onFail(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        activity.pullRefreshView.stopRefresh();
        // On failure showPatients is called with null rather than a list, so it must accept null.
        activity.showPatients(null);
        super.onFail(result);
    }
}
