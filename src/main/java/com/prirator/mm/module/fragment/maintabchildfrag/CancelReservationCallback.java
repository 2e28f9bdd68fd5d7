/*
 * On success it shows a toast and asks BespeakFragment for a fresh list; on failure it closes the
 * loading dialog and lets RequestCallback show the server's message.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.net.RequestCallback;

/**
 * A booking was cancelled from the list: the list is loaded again.
 */
class CancelReservationCallback extends RequestCallback<NullResult> {

    private final BespeakFragment fragment;

    CancelReservationCallback(BespeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NullResult result) {
        // The loading dialog is not closed on this path; only onFail closes it here.
        MmApplication.getInstance().showToast("预约已取消", Toast.LENGTH_SHORT);
        fragment.requestReservationList();
    }

    @Override
    public void onFail(NullResult result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
