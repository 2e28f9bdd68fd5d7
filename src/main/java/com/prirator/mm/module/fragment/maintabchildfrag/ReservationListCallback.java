/*
 * Answer to the booking list request of BespeakFragment. Both outcomes close the loading dialog
 * and stop the pull-to-refresh indicator. Success then caches the answer, keeps its body in
 * fragment.reservations and shows it, while failure shows an empty list and a toast with the
 * server's message.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The user's bookings and registrations: cached (under RECEIVER_REQUEST_CODE) and shown; rows take taps again.
 */
class ReservationListCallback extends RequestCallback<ReservationReceiver> {

    private final BespeakFragment fragment;

    ReservationListCallback(BespeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ReservationReceiver result) {
        MmApplication.getInstance().dismissLoading();
        fragment.pullRefreshView.stopRefresh();
        fragment.putMemoryCache(ReservationReceiver.class, BespeakFragment.RECEIVER_REQUEST_CODE, result);
        fragment.reservations = result.getBody();
        fragment.showReservations(fragment.reservations);
        if (fragment.adapter != null) {
            fragment.adapter.setLoading(false);
        }
    }

    @Override
    public void onFail(ReservationReceiver result) {
        MmApplication.getInstance().dismissLoading();
        fragment.pullRefreshView.stopRefresh();
        // fragment.reservations is left as it was, so after a failure it can differ from the empty
        // list on screen.
        fragment.showReservations(null);
        super.onFail(result);
    }
}
