/*
 * Receives a department's schedule data for one of two callers, chosen by the constructor used.
 * For a doctor list screen it refills that screen's expert, schedule and clinic date fields and
 * redraws them. For a booking detail screen it passes the booking to bookAgain, which opens the
 * doctor list to book again. bookAgain is static, so BookAgainCallback reuses the same path.
 */
package com.prirator.mm.module.activity;

import android.content.Context;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.net.RequestCallback;

/**
 * The schedules of a past booking's doctor ("再次预约"): they open the doctor list to book again.
 */
public class ScheduleCallback extends RequestCallback<DepsScheduleInfo> {

    private final Context context;
    /**
     * Set only by the detail-screen constructor; read only when doctorSelector is null.
     */
    private Reservation reservation;
    /**
     * Set only by the doctor-list constructor; its being non-null is what picks the refresh path
     * in onSuccess and onFail.
     */
    private DoctorSelectorActivity doctorSelector;

    /**
     * The schedules of the department a doctor list shows.
     */
    ScheduleCallback(DoctorSelectorActivity activity) {
        this.context = activity;
        this.doctorSelector = activity;
    }

    ScheduleCallback(ReservationOrDiagnoseDetailNewActivity activity, Reservation reservation) {
        this.context = activity;
        this.reservation = reservation;
    }

    @Override
    public void onSuccess(DepsScheduleInfo info) {
        MmApplication.getInstance().dismissLoading();
        if (doctorSelector != null) {
            doctorSelector.pullRefreshView.stopRefresh();
            // The three lists are stored before the update and redraw calls, and showClinicDates
            // is given the clinic dates just stored.
            doctorSelector.experts = info.getExpertsList();
            doctorSelector.schedules = info.getSchedules();
            doctorSelector.clinicDates = info.getClinicDateList();
            doctorSelector.updateScheduleStatus();
            doctorSelector.refreshExpertList();
            doctorSelector.showClinicDates(doctorSelector.clinicDates);
            return;
        }
        // No doctor list means this came from the detail-screen constructor, so the stored
        // reservation drives the rebooking.
        bookAgain(context, reservation, info);
    }

    @Override
    public void onFail(DepsScheduleInfo result) {
        MmApplication.getInstance().dismissLoading();
        // Stops the pull-to-refresh on failure as well, so the refresh does not keep running when
        // no data comes back.
        if (doctorSelector != null) {
            doctorSelector.pullRefreshView.stopRefresh();
        }
        super.onFail(result);
    }

    /**
     * Opens the doctor list on the schedules of the booking's department and doctor, for booking
     * ahead; "无排班信息" when there are none.
     */
    public static void bookAgain(Context context, Reservation reservation, DepsScheduleInfo info) {
        // Only the clinic dates are checked: with none, only the message shows and no screen
        // opens, even if experts came back.
        if (info.getClinicDateList().isEmpty()) {
            com.ab.c.h.a(context, "无排班信息");
            return;
        }
        // The register type is fixed at 1, the same value a non-today pick passes in
        // RegisterTypePickListener.
        DoctorSelectorActivity.startWithSchedules(context, reservation.getHospitalCode(),
                reservation.getHospitalName(), reservation.getDepartmentId(), reservation.getDepartmentName(),
                reservation.getExpertId(), 1, info.getExpertsList(), info.getClinicDateList(), info.getSchedules());
    }
}
