package com.prirator.mm.module.fragment;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.net.RequestCallback;

/**
 * The reset's SMS code was sent to the account's phone; when it was not, the countdown stops at
 * once.
 */
class CheckCodeCallback extends RequestCallback<CheckCodeResult> {

    private final RetrievePwdByAllFragment fragment;

    CheckCodeCallback(RetrievePwdByAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CheckCodeResult result) {
        MmApplication.getInstance().showToast("验证码已经发送，请注意查收", Toast.LENGTH_SHORT);
    }

    @Override
    public void onFail(CheckCodeResult result) {
        new RetrievePwdHandler(fragment).sendEmptyMessage(0);
        super.onFail(result);
    }
}
