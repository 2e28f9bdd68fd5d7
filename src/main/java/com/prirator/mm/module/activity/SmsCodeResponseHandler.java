package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.net.RequestCallback;

/**
 * The registration's SMS code was sent; when it was not, the countdown stops at once.
 */
class SmsCodeResponseHandler extends RequestCallback<CheckCodeResult> {

    private final RegisterStepTwoActivity activity;

    SmsCodeResponseHandler(RegisterStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckCodeResult result) {
        MmApplication.getInstance().dismissLoading();
        MmApplication.getInstance().showToast("验证码已经发送，请注意查收", Toast.LENGTH_SHORT);
    }

    @Override
    public void onFail(CheckCodeResult result) {
        MmApplication.getInstance().dismissLoading();
        new CountdownHandler(activity).sendEmptyMessage(0);
        super.onFail(result);
    }
}
