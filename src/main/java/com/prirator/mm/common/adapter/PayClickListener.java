/*
 * Pays the reservation that its row's holder carries at the moment of the tap, through the
 * holder's callback.
 */
package com.prirator.mm.common.adapter;

import android.view.View;

/**
 * The pay button of a booking row.
 */
class PayClickListener implements View.OnClickListener {

    private final BespeakAdapter.ReservationViewHolder holder;

    PayClickListener(BespeakAdapter.ReservationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getCallback().pay(holder.getReservation());
    }
}
