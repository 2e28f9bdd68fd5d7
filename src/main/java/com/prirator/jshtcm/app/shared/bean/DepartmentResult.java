/*
 * Groups three lists from one response: schedules, expert details and clinic dates, each read back
 * through its own getter.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class DepartmentResult {

	private ArrayList<Schedule> schedules;
	private ArrayList<DoctorDetail> expertBody;
	private ArrayList<ClinicDateDetail> timeBody;

	public ArrayList<Schedule> getSchedules() {
		return schedules;
	}

	public ArrayList<DoctorDetail> getExpertBody() {
		return expertBody;
	}

	public ArrayList<ClinicDateDetail> getTimeBody() {
		return timeBody;
	}
}
