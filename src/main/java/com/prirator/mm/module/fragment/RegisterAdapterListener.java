package com.prirator.mm.module.fragment;

import com.prirator.mm.common.adapter.MyRegisterAdapter;
import com.prirator.mm.entity.Reservation;

/**
 * The buttons of a registration row: cancel asks first; pay opens the confirm screen.
 */
class RegisterAdapterListener implements MyRegisterAdapter.RegisterCallback {

    private final MyRegisterFragment fragment;

    RegisterAdapterListener(MyRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(Reservation order) {
        fragment.confirmCancel(order);
    }

    @Override
    public void pay(Reservation payment) {
        fragment.confirmReservation(payment);
    }
}
