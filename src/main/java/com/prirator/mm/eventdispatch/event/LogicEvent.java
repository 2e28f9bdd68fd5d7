package com.prirator.mm.eventdispatch.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.prirator.jshtcm.CheckUpdate;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.ListRefresher;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.DateUtils;
import com.prirator.mm.common.view.CalendarPickerView2;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.constant.UrlConstant;
import com.prirator.mm.entity.depschedule.ClinicDate;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.entity.hosloc.HosLocation;
import com.prirator.mm.eventbus.event.Event;
import com.prirator.mm.module.activity.RegOrReserveConfirmActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business helpers the screens share (login gates, confirm launchers, ...).
 */
public class LogicEvent extends Event {

	private static final String DRAFT = "patient_draft";
	/** Message what of onDepartmentSelected: obj is {departmentId, departmentName}. */
	public static final int DEPARTMENT_SELECTED = 0x4450;

	/**
	 * Payment goes through the HSPS pay service, so it works where that service has an address.
	 */
	public boolean isPaymentSupported(String hospitalCode) {
		return !CommonUtils.isEmpty(UrlConstant.getAlipayUrl());
	}

	/**
	 * Opens the confirm screen for a schedule. patient: reservationFrom, then for a booking being
	 * paid idNo, name, phone, cardNo, cardNoType and the pay-check flag.
	 */
	public void toScheduleConfirm(Activity activity, Schedule schedule, ComConstant.ConfirmType type,
			String hospitalCode, String hospitalName, String departmentName, String... patient) {
		activity.startActivity(confirmIntent(activity, type, hospitalCode, hospitalName, departmentName, patient)
				.putExtra("GENERAL_DETAIL", (Parcelable) schedule));
	}

	/**
	 * Opens the confirm screen for the expert's schedule at index; patient as in toScheduleConfirm.
	 */
	public void toExpertConfirm(Activity activity, Expert expert, int index, ComConstant.ConfirmType type,
			String hospitalCode, String hospitalName, String departmentName, String... patient) {
		activity.startActivity(confirmIntent(activity, type, hospitalCode, hospitalName, departmentName, patient)
				.putExtra("EXPERT_DETAIL", (Parcelable) expert).putExtra("EXPERT_SCHEDULE_INDEX", index));
	}

	private Intent confirmIntent(Activity activity, ComConstant.ConfirmType type, String hospitalCode,
			String hospitalName, String departmentName, String[] patient) {
		Intent intent = new Intent(activity, RegOrReserveConfirmActivity.class).putExtra("confrimType", type)
				.putExtra("HOSPITAL_CODE", hospitalCode).putExtra("HOSPITAL_NAME", hospitalName)
				.putExtra("DEPARTMENT_NAME", departmentName);
		if (patient.length > 0) {
			intent.putExtra("INTENT_RESERVATION_FROM", patient[0]);
		}
		if (patient.length > 6) {
			intent.putExtra("INTENT_PATIENT_ID", patient[1]).putExtra("INTENT_PATIENT_NAME", patient[2])
					.putExtra("INTENT_PATIENT_PHONE", patient[3]).putExtra("INTENT_CARD_NO", patient[4])
					.putExtra("INTENT_CARD_NO_TYPE", patient[5]).putExtra("FROM_PAY_CHECK", patient[6]);
		}
		return intent;
	}

	/**
	 * The login gate: true while nobody is logged in, and then the login screen is opened
	 * (request 99; a login answers result 999).
	 */
	public boolean checkLogin(Activity activity) {
		if (UserManager.isLoggedIn()) {
			return false;
		}
		ListRefresher.startAuth(activity, 99);
		return true;
	}

	/**
	 * Shows the dates from today to the last clinic date on the date strip, the clinic dates
	 * selectable, and marks the selected date ("yyyy-MM-dd", "" for none).
	 */
	public void initCalendarView(CalendarPickerView2 calendarView, ArrayList<ClinicDate> clinicDates,
			String selectedDate) {
		List<Date> dates = new ArrayList<Date>();
		Date today = com.ab.c.c.a(DateUtils.getCurrentDate(), "yyyy-MM-dd");
		Date last = today;
		for (ClinicDate clinicDate : clinicDates) {
			Date date = com.ab.c.c.a(clinicDate.getClinicDate(), "yyyy-MM-dd");
			dates.add(date);
			if (date.after(last)) {
				last = date;
			}
		}
		calendarView.setSelectedCellsCondition(dates);
		calendarView.setDateRange(today, last);
		if (!CommonUtils.isEmpty(selectedDate)) {
			calendarView.selectDate(com.ab.c.c.a(selectedDate, "yyyy-MM-dd"));
			calendarView.refresh();
		}
	}

	/**
	 * Tells the registered screens which department's schedules were fetched.
	 */
	public void onDepartmentSelected(String departmentId, String departmentName) {
		post(DEPARTMENT_SELECTED, new String[] {departmentId, departmentName});
	}

	/**
	 * The patient form a user left unsent: LOGIN_USER_ID, SP_PATIENT_NAME, SP_PATIENT_ID,
	 * SP_PHONE_NUMBER ("" when none).
	 */
	public Map<String, String> getSavedInfo() {
		SharedPreferences sp = MmApplication.getInstance().getSharedPreferences(DRAFT, Context.MODE_PRIVATE);
		Map<String, String> info = new HashMap<String, String>();
		for (String key : new String[] {"LOGIN_USER_ID", "SP_PATIENT_NAME", "SP_PATIENT_ID", "SP_PHONE_NUMBER"}) {
			info.put(key, sp.getString(key, ""));
		}
		return info;
	}

	public void saveInfo(String userId, String name, String patientId, String phone) {
		MmApplication.getInstance().getSharedPreferences(DRAFT, Context.MODE_PRIVATE).edit()
				.putString("LOGIN_USER_ID", userId).putString("SP_PATIENT_NAME", name)
				.putString("SP_PATIENT_ID", patientId).putString("SP_PHONE_NUMBER", phone).apply();
	}

	/**
	 * Where the hospital is, as its data came at start-up.
	 */
	public HosLocation.HosLoc getHospitalLocation(Hos hospital) {
		HosLocation.HosLoc location = new HosLocation.HosLoc();
		location.setLatitude(hospital.getLatitude());
		location.setLongitude(hospital.getLongitude());
		return location;
	}

	/**
	 * The app's update check: isShow shows its progress and the result, isBackToConnect leaves out
	 * an optional update the user put off.
	 */
	public void checkVersion(Activity activity, boolean isShow, boolean isBackToConnect) {
		new CheckUpdate().checkUpdate(activity, isShow, isBackToConnect);
	}
}
