/*
 * After registration succeeds, hides the loading indicator and calls loginAfterRegister with the
 * activity's idCard and the encrypted password. Failure hides the indicator and defers to
 * RequestCallback.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.EncryptUtil;
import com.prirator.mm.entity.RegistResult;
import com.prirator.mm.net.RequestCallback;

/**
 * Registered: the new account logs in with its ID number and password.
 */
class RegisterResultHandler extends RequestCallback<RegistResult> {

    private final RegisterStepTwoActivity activity;

    RegisterResultHandler(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RegistResult result) {
        MmApplication.getInstance().dismissLoading();
        // The value encrypted and sent is the activity's confirmPassword field.
        activity.loginAfterRegister(activity.idCard, EncryptUtil.encrypt(activity.confirmPassword));
    }

    @Override
    public void onFail(RegistResult result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
