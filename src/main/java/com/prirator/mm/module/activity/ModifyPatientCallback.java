/*
 * Closes ResetPhoneActivity after a successful patient phone change, first hiding the loading
 * indicator and showing a short toast. On failure only the indicator is hidden before
 * RequestCallback handles it. Unlike ModifyPhoneCallback, no saved user is changed.
 */
package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The patient's phone number was changed: the screen closes (the patient list reloads).
 */
class ModifyPatientCallback extends RequestCallback<CommonPaitentReceiver> {

    private final ResetPhoneActivity activity;

    ModifyPatientCallback(ResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        MmApplication.getInstance().showToast("手机号码修改成功", Toast.LENGTH_SHORT);
        activity.finish();
    }

    @Override
    public void onFail(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
