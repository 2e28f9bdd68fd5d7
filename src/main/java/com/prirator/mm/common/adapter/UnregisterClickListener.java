/*
 * Hands the booking that its row's holder carries at tap time to the holder's callback, through
 * onReservationSelected.
 */
package com.prirator.mm.common.adapter;

import android.view.View;

/**
 * The cancel button of a booking row.
 */
class UnregisterClickListener implements View.OnClickListener {

    private final BespeakAdapter.ReservationViewHolder holder;

    UnregisterClickListener(BespeakAdapter.ReservationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getCallback().onReservationSelected(holder.getReservation());
    }
}
