/*
 * Opens the detail screen for a tapped past registration, passing the reservation and a flag
 * saying it came from the history list.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;

import com.prirator.mm.common.adapter.MyHistoryRegisterAdapter;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.module.activity.ReservationOrDiagnoseDetailNewActivity;

/**
 * A past registration tapped: its detail opens.
 */
class ReservationAdapterCallback implements MyHistoryRegisterAdapter.OnReservationClickListener {

    private final MyHistoryRegisterFragment fragment;

    ReservationAdapterCallback(MyHistoryRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReservationClick(Reservation reservation) {
        Intent intent = new Intent(fragment.getActivity(), ReservationOrDiagnoseDetailNewActivity.class);
        intent.putExtra("reservation_diagnose_detail", reservation);
        // Lets ReservationOrDiagnoseDetailNewActivity tell it was opened from the history list
        // rather than from elsewhere.
        intent.putExtra("FLAG_MY_REGISTER_HISTORY", true);
        fragment.startActivity(intent);
    }
}
