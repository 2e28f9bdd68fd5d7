package com.prirator.mm.module.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The countdown of the "获取验证码" button: each message gives the seconds left; at 0 the button
 * works again.
 */
class ResetHandler extends Handler {

    private final RetrievePwdByAllFragmentOld fragment;

    ResetHandler(RetrievePwdByAllFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.smsButton.setText("获取验证码(" + msg.what + "s)");
        if (msg.what <= 0) {
            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }
            fragment.smsButton.setEnabled(true);
            fragment.smsButton.setText("获取验证码");
        }
    }
}
