/*
 * Shows the first booking of the server's answer on the detail screen and sets isHistory from its
 * isHistory field. An empty body leaves the screen as it was, with only the loading indicator
 * hidden.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The booking a detail screen asked for by its flow: shown when the server found it.
 */
class QueryDetailCallback extends RequestCallback<ReservationReceiver> {

    private final ReservationOrDiagnoseDetailNewActivity activity;

    QueryDetailCallback(ReservationOrDiagnoseDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReservationReceiver result) {
        MmApplication.getInstance().dismissLoading();
        // Only index 0 is used, so any further bookings in the body are not shown.
        if (!result.getBody().isEmpty()) {
            activity.reservation = result.getBody().get(0);
            // Only the exact value "1" makes isHistory true; "0" or any other string makes it
            // false.
            activity.isHistory = activity.reservation.getIsHistory().equals("1");
            activity.showReservation();
        }
    }

    @Override
    public void onFail(ReservationReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
