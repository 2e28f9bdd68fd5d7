/*
 * Updates a verification-code button from countdown messages, for the add-patient form or the
 * second registration step, whichever constructor was used.
 */
package com.prirator.mm.module.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;

/**
 * The countdown of a "获取验证码" button: each message gives the seconds left; at 0 the button
 * works again.
 */
class CountdownHandler extends Handler {

    private AddNewPatientActivity addPatient;
    private RegisterStepTwoActivity register;

    CountdownHandler(AddNewPatientActivity activity) {
        this.addPatient = activity;
    }

    CountdownHandler(RegisterStepTwoActivity activity) {
        this.register = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TextView button = addPatient != null ? addPatient.getCodeButton : register.sendCodeButton;
        Timer timer = addPatient != null ? addPatient.timer : register.countdownTimer;
        button.setText("获取验证码(" + msg.what + "s)");
        // msg.what is the seconds left, so 5 shows 获取验证码(5s). At 0 or below the timer stops and
        // the button works again with its plain label.
        if (msg.what <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }
}
