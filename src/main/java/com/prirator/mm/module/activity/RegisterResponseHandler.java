/*
 * Moves RegisterStepOneActivity on to its second step once the server accepts the check. The
 * loading indicator is hidden either way. On failure the screen stays where it is and
 * RequestCallback handles the error.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.net.RequestCallback;

/**
 * The ID number and phone may register: on to the SMS code step.
 */
class RegisterResponseHandler extends RequestCallback<NullResult> {

    private final RegisterStepOneActivity activity;

    RegisterResponseHandler(RegisterStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        activity.goToStepTwo();
    }

    @Override
    public void onFail(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
