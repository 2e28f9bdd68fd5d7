/*
 * Handles the user's pick of a registration type in a picker dialog. It first narrows the expert
 * and schedule lists it was given to the days that type covers, using ScheduleLoader's static
 * helpers. It then opens the doctor list with those same list objects and with the loader's
 * hospital, department and doctor.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.dialog.PatientPickerDialog;
import com.prirator.mm.entity.depschedule.ClinicDate;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;

import java.util.ArrayList;

/**
 * "挂当天号" (0) opens the doctor list on today's schedules only, "预约" (1) on the later days'.
 */
class RegisterTypePickListener implements PatientPickerDialog.PositiveDialogCallback<String> {

    /**
     * Supplies the context and the hospital, department and doctor ids and names passed on to the
     * doctor list.
     */
    private final DoctorSelectorActivity.ScheduleLoader loader;
    private final ArrayList<Expert> experts;
    private final ArrayList<Schedule> schedules;
    private final ArrayList<ClinicDate> clinicDates;

    RegisterTypePickListener(DoctorSelectorActivity.ScheduleLoader loader, ArrayList<Expert> experts,
            ArrayList<Schedule> schedules, ArrayList<ClinicDate> clinicDates, PatientPickerDialog dialog) {
        this.loader = loader;
        this.experts = experts;
        this.schedules = schedules;
        this.clinicDates = clinicDates;
    }

    @Override
    public void onClick(int position) {
        // Only 0 keeps today; position 1 and any other index take the else branch and are treated
        // as booking ahead.
        if (position == 0) {
            DoctorSelectorActivity.ScheduleLoader.keepTodayOnly(experts, schedules);
        } else {
            DoctorSelectorActivity.ScheduleLoader.removeTodayOnly(experts, schedules, clinicDates);
        }
        // The picked position is passed on as the register type, so the doctor list gets the same
        // 0 or 1 that chose the filter above.
        DoctorSelectorActivity.startWithSchedules(loader.context, loader.hospitalCode, loader.hospitalName,
                loader.departmentId, loader.departmentName, loader.expertId, position, experts, clinicDates,
                schedules);
    }
}
