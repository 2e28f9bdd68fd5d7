/*
 * Handles the list of frequent patients for a booking. It hides the loading indicator and stores
 * the list on the fragment. If the request was made with show set, it also opens the picker on
 * that list. Failures hide the indicator and go to the base handling.
 */
package com.prirator.mm.module.fragment;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The user's frequent patients for a booking; shown to pick from when asked.
 */
class PatientListCallback extends RequestCallback<CommonPaitentReceiver> {

    private final ReserveConfirmFragment fragment;
    /**
     * When false, the answer only updates the stored list and no picker opens.
     */
    private final boolean show;

    PatientListCallback(ReserveConfirmFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onSuccess(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        // Stored even when not shown, because PatientSelectListener later picks from this same
        // list by position.
        fragment.patientList = result.getCommonPatients();
        if (show) {
            fragment.showPatientPicker(fragment.patientList);
        }
    }

    @Override
    public void onFail(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
