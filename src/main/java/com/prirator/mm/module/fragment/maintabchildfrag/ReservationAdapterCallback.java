package com.prirator.mm.module.fragment.maintabchildfrag;

import com.prirator.mm.common.adapter.BespeakAdapter;
import com.prirator.mm.entity.Reservation;

/**
 * The buttons of a booking row: cancel asks first; pay opens the confirm screen.
 */
class ReservationAdapterCallback implements BespeakAdapter.OnReservationActionListener {

    private final BespeakFragment fragment;

    ReservationAdapterCallback(BespeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReservationSelected(Reservation reservation) {
        fragment.confirmCancel(reservation);
    }

    @Override
    public void pay(Reservation reservation) {
        fragment.repeatReservation(reservation);
    }
}
