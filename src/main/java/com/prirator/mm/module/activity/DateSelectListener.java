package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.CalendarPickerView2;

import java.util.Date;

/**
 * A date picked on the date strip shows that date's schedules; unpicking it shows all dates again.
 */
class DateSelectListener implements CalendarPickerView2.DateSelectionListener {

    private final DoctorSelectorActivity activity;

    DateSelectListener(DoctorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        showDate(activity, com.ab.c.c.a(date, "yyyy-MM-dd"));
    }

    @Override
    public void onDateUnselected(Date date) {
        showDate(activity, "");
    }

    /**
     * Shows the schedules of a date ("yyyy-MM-dd"), or of all dates for "".
     */
    static void showDate(DoctorSelectorActivity activity, String date) {
        activity.selectedDate = date;
        activity.dateFiltered = !date.isEmpty();
        activity.setDateButtonSelected(date.isEmpty());
        activity.updateScheduleStatus();
        activity.refreshExpertList();
    }
}
