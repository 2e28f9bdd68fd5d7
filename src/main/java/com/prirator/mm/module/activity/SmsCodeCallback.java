package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.net.RequestCallback;

/**
 * The SMS code (for a new patient or the registration) was sent; when it was not, the countdown
 * stops at once.
 */
class SmsCodeCallback extends RequestCallback<CheckCodeResult> {

    private AddNewPatientActivity addPatient;
    private RegisterStepTwoActivity register;

    SmsCodeCallback(AddNewPatientActivity activity) {
        this.addPatient = activity;
    }

    SmsCodeCallback(RegisterStepTwoActivity activity) {
        this.register = activity;
    }

    @Override
    public void onSuccess(CheckCodeResult result) {
        MmApplication.getInstance().dismissLoading();
        MmApplication.getInstance().showToast("验证码已经发送，请注意查收", Toast.LENGTH_SHORT);
    }

    @Override
    public void onFail(CheckCodeResult result) {
        MmApplication.getInstance().dismissLoading();
        (addPatient != null ? new CountdownHandler(addPatient) : new CountdownHandler(register)).sendEmptyMessage(0);
        super.onFail(result);
    }
}
