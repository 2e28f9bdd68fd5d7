package com.prirator.mm.module.activity;

import android.view.View;

/**
 * "全部": drops the date filter, showing the schedules of every date.
 */
class AllDateClickListener implements View.OnClickListener {

    private final DoctorSelectorActivity activity;

    AllDateClickListener(DoctorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.calendarView.setCheckedID(-1);
        activity.calendarView.refresh();
        DateSelectListener.showDate(activity, "");
    }
}
