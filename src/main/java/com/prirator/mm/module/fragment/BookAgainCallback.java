/*
 * Handles the schedules fetched for a registration in the history list. It hides the loading
 * indicator and hands the registration and the schedules to ScheduleCallback.bookAgain. That
 * method opens the doctor list, or shows a no-schedules message when there are no clinic dates.
 */
package com.prirator.mm.module.fragment;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.module.activity.ScheduleCallback;
import com.prirator.mm.net.RequestCallback;

/**
 * The schedules of a past registration's doctor: they open the doctor list to book again.
 */
class BookAgainCallback extends RequestCallback<DepsScheduleInfo> {

    private final MyHistoryRegisterFragment fragment;
    private final Reservation reservation;

    BookAgainCallback(MyHistoryRegisterFragment fragment, Reservation reservation) {
        this.fragment = fragment;
        this.reservation = reservation;
    }

    @Override
    public void onSuccess(DepsScheduleInfo info) {
        MmApplication.getInstance().dismissLoading();
        // getActivity is null once the fragment is detached; bookAgain needs a Context, so nothing
        // opens if the answer arrives after the user has left.
        if (fragment.getActivity() != null) {
            ScheduleCallback.bookAgain(fragment.getActivity(), reservation, info);
        }
    }

    @Override
    public void onFail(DepsScheduleInfo result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
