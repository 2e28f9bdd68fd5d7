package com.prirator.mm.module.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The countdown of the "获取验证码" button: each message gives the seconds left; at 0 the button
 * works again.
 */
class RetrievePwdHandler extends Handler {

    private final RetrievePwdByAllFragment fragment;

    RetrievePwdHandler(RetrievePwdByAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.verifyCodeButton.setText("获取验证码(" + msg.what + "s)");
        if (msg.what <= 0) {
            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }
            fragment.verifyCodeButton.setEnabled(true);
            fragment.verifyCodeButton.setText("获取验证码");
        }
    }
}
