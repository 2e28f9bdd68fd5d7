/*
 * Handles the answer for upcoming registrations. On success it stops the refresh, caches the
 * answer and keeps the list on the fragment. It then shows the list filtered by the patient name
 * in the title. On failure it stops the refresh, calls showReservations with null, and hands on to
 * the base callback.
 */
package com.prirator.mm.module.fragment;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.module.activity.MyRegisterActivity;
import com.prirator.mm.net.RequestCallback;

/**
 * The registrations to come: cached (key 1) and shown, filtered by the patient in the title.
 */
class RegisterCallback extends RequestCallback<ReservationReceiver> {

    private final MyRegisterFragment fragment;

    RegisterCallback(MyRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ReservationReceiver result) {
        MmApplication.getInstance().dismissLoading();
        fragment.pullRefreshView.stopRefresh();
        // Cache key 1 keeps this list apart from the past registrations, which HistoryCallback
        // caches under key 2.
        fragment.putMemoryCache(ReservationReceiver.class, 1, result);
        fragment.reservations = result.getBody();
        // If the fragment has been detached, the list is still stored and cached but not filtered
        // or shown.
        if (fragment.getActivity() != null) {
            fragment.filterByName(((MyRegisterActivity) fragment.getActivity()).getTitleView().getText().toString().trim());
        }
    }

    @Override
    public void onFail(ReservationReceiver result) {
        MmApplication.getInstance().dismissLoading();
        fragment.pullRefreshView.stopRefresh();
        // On failure showReservations is given null instead of the last stored list.
        fragment.showReservations(null);
        super.onFail(result);
    }
}
