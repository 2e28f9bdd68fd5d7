/*
 * Carries one YYNO string, which has a getter but no setter here.
 */
package com.prirator.jshtcm.app.shared.bean;

public class MakeAppointmentResult {

	private String YYNO;

	public String getYYNO() {
		return YYNO;
	}
}
