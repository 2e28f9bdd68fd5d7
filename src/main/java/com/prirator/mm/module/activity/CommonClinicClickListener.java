package com.prirator.mm.module.activity;

import android.view.View;

import com.prirator.mm.entity.depschedule.Expert;

/**
 * The general clinic row: opens the general clinic's schedules for the chosen date (all dates when
 * none is chosen).
 */
class CommonClinicClickListener implements View.OnClickListener {

    private final DoctorSelectorActivity activity;

    CommonClinicClickListener(DoctorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Expert general = new Expert();
        general.setSchedules(activity.filteredSchedules);
        activity.docScheduleDialog.show(general);
    }
}
