/*
 * Handles the answer to cancelling a booking from the booking detail screen. On success it hides
 * the loading indicator, shows a cancelled toast and finishes that screen. On failure it hides the
 * indicator and defers to the base callback.
 */
package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.net.RequestCallback;

/**
 * The booking was cancelled: the detail screen closes (its result, 777, makes the list reload).
 */
class CancelCallback extends RequestCallback<NullResult> {

    private final ReservationOrDiagnoseDetailNewActivity activity;

    CancelCallback(ReservationOrDiagnoseDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        MmApplication.getInstance().showToast("预约已取消", Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onFail(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
