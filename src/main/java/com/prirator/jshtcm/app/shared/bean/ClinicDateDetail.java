/*
 * Holds a single clinic date, kept as the text received.
 */
package com.prirator.jshtcm.app.shared.bean;

public class ClinicDateDetail {

	private String clinicDate;

	public String getClinicDate() {
		return clinicDate;
	}
}
