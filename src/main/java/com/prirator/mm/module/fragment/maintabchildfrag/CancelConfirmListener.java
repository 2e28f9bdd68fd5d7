/*
 * Confirm action of the cancel dialog: it forwards the booking it was built with to
 * BespeakFragment.cancelReservation, along with that booking's expert id and clinic date read at
 * confirm time.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.entity.Reservation;

/**
 * The user confirmed cancelling a booking of the list.
 */
class CancelConfirmListener implements ConfirmDialog.OnConfirm {

    private final BespeakFragment fragment;
    private final Reservation reservation;

    CancelConfirmListener(BespeakFragment fragment, Reservation reservation) {
        this.fragment = fragment;
        this.reservation = reservation;
    }

    @Override
    public void onConfirm() {
        fragment.cancelReservation(reservation, reservation.getExpertId(), reservation.getClinicDate());
    }
}
