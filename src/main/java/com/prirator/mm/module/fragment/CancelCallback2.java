package com.prirator.mm.module.fragment;

import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.entity.Reservation;

/**
 * The user confirmed cancelling a registration of the list.
 */
class CancelCallback2 implements ConfirmDialog.OnConfirm {

    private final MyRegisterFragment fragment;
    private final Reservation reservation;

    CancelCallback2(MyRegisterFragment fragment, Reservation reservation) {
        this.fragment = fragment;
        this.reservation = reservation;
    }

    @Override
    public void onConfirm() {
        fragment.cancelReservation(reservation, reservation.getExpertId(), reservation.getClinicDate());
    }
}
