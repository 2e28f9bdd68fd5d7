/*
 * Wraps the appointment list carried under the field name body.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class AppointmentResult {

	private ArrayList<Appointment> body;

	public ArrayList<Appointment> getBody() {
		return body;
	}
}
