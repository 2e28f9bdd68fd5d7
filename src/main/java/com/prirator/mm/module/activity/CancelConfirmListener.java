/*
 * Once the user confirms the dialog, asks the detail screen to send the cancel request for the
 * booking captured at construction, with that booking's expert id and clinic date.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.entity.Reservation;

/**
 * The user confirmed cancelling the booking shown.
 */
class CancelConfirmListener implements ConfirmDialog.OnConfirm {

    private final ReservationOrDiagnoseDetailNewActivity activity;
    private final Reservation reservation;

    CancelConfirmListener(ReservationOrDiagnoseDetailNewActivity activity, Reservation reservation) {
        this.activity = activity;
        this.reservation = reservation;
    }

    @Override
    public void onConfirm() {
        activity.sendCancel(reservation, reservation.getExpertId(), reservation.getClinicDate());
    }
}
