/*
 * Turns the answer to a booking request into the result screen. Callback's onResponse calls isOk
 * or notOk, and both go into open. open closes the loading dialog and starts
 * RegOrReserveResultActivity with the result type, failure message, patient, time and fee, then
 * finishes the current activity. The patient values are fixed at construction, so one instance
 * serves one booking.
 */
package com.prirator.mm.module.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prirator.mm.MmApplication;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.BasicBean;
import com.prirator.mm.entity.ReserveResult;
import com.prirator.mm.module.activity.RegOrReserveResultActivity;
import com.prirator.mm.net.Callback;

/**
 * The answer to a booking: the result screen shows it, success or failure, in place of the confirm
 * screen.
 */
class ReserveCallback implements Callback<ReserveResult> {

    private final ReserveConfirmFragment fragment;
    private final String patientName;
    private final String patientId;
    private final String startTime;
    private final String totalFee;

    ReserveCallback(ReserveConfirmFragment fragment, String patientName, String patientId, String startTime,
            String totalFee) {
        this.fragment = fragment;
        this.patientName = patientName;
        this.patientId = patientId;
        this.startTime = startTime;
        this.totalFee = totalFee;
    }

    @Override
    public void isOk(ReserveResult result) {
        open(ComConstant.ResultType.SUCCESS, "", result);
    }

    @Override
    public void notOk(BasicBean basicBean) {
        // Called only when the response carries an error, so basicBean is that error and is not
        // null on this path.
        open(ComConstant.ResultType.FAILED, basicBean.getRspMsg(), null);
    }

    private void open(ComConstant.ResultType type, String message, ReserveResult result) {
        MmApplication.getInstance().dismissLoading();
        Activity activity = fragment.getActivity();
        // putExtras copies the current activity's extras first, so the result keys set after it
        // override any extras of the same name.
        Intent intent = new Intent(activity, RegOrReserveResultActivity.class).putExtras(activity.getIntent())
                .putExtra("resultType", type).putExtra("RESULT_FAILED", message)
                .putExtra("RESULT_PATIENT_NAME", patientName).putExtra("RESULT_PATIENT_ID", patientId)
                .putExtra("RESULT_PATIENT_TIME", startTime).putExtra("RESULT_PATIENT_FEE", totalFee);
        if (result != null) {
            intent.putExtra("RESULT_SUCCESS_DATA", result);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
