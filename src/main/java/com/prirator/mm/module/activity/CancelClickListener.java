package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The cancel button of a booking that may still be cancelled.
 */
class CancelClickListener implements View.OnClickListener {

    private final ReservationOrDiagnoseDetailNewActivity activity;

    CancelClickListener(ReservationOrDiagnoseDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog(activity.reservation);
    }
}
