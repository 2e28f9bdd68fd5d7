/*
 * Handles the answer to a password reset: success closes the loading dialog, shows a toast and
 * finishes the fragment's activity; failure closes the dialog and leaves the message to
 * RequestCallback.
 */
package com.prirator.mm.module.fragment;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.net.RequestCallback;

/**
 * The password was reset: the reset screen closes.
 */
class ResetPwdCallback extends RequestCallback<NullResult> {

    private final RetrievePwdByAllFragmentOld fragment;

    ResetPwdCallback(RetrievePwdByAllFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        MmApplication.getInstance().showToast("密码重置成功", Toast.LENGTH_SHORT);
        fragment.getActivity().finish();
    }

    @Override
    public void onFail(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        // The default onFail shows as a toast the server message that onResponse stored before
        // calling here.
        super.onFail(result);
    }
}
