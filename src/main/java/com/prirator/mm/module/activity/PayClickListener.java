package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The pay button of a booking still to pay: opens its confirm screen for the booking's patient.
 */
class PayClickListener implements View.OnClickListener {

    private final ReservationOrDiagnoseDetailNewActivity activity;

    PayClickListener(ReservationOrDiagnoseDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToConfirm(activity.reservation);
    }
}
