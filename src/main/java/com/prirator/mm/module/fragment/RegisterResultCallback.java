/*
 * Handles the answer to a cancel request. Success shows a toast and asks the fragment to fetch the
 * list again. Failure hides the loading indicator and goes on to the base handling.
 */
package com.prirator.mm.module.fragment;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.net.RequestCallback;

/**
 * A registration was cancelled: the list is loaded again.
 */
class RegisterResultCallback extends RequestCallback<NullResult> {

    private final MyRegisterFragment fragment;

    RegisterResultCallback(MyRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NullResult result) {
        MmApplication.getInstance().showToast("预约已取消", Toast.LENGTH_SHORT);
        // The list is fetched again from the server instead of the row being removed locally, so
        // the screen shows what the server now holds.
        fragment.fetchRegisterList();
    }

    @Override
    public void onFail(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
