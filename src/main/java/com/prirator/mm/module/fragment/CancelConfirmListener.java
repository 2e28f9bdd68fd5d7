/*
 * Runs when the user confirms the cancel dialog for one registration. It passes that registration,
 * with its own doctor id and clinic date, to the list fragment's cancel method.
 */
package com.prirator.mm.module.fragment;

import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.entity.Reservation;

/**
 * The user confirmed cancelling a registration of the list.
 */
class CancelConfirmListener implements ConfirmDialog.OnConfirm {

    private final MyRegisterFragment fragment;
    private final Reservation reservation;

    CancelConfirmListener(MyRegisterFragment fragment, Reservation reservation) {
        this.fragment = fragment;
        this.reservation = reservation;
    }

    @Override
    public void onConfirm() {
        // The doctor id and clinic date are read from the same reservation, so they always match
        // the row being cancelled.
        fragment.cancelReservation(reservation, reservation.getExpertId(), reservation.getClinicDate());
    }
}
