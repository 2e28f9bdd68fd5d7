/*
 * Holds a single phone number string with a plain getter and setter.
 */
package com.prirator.jshtcm.app.shared.bean;

public class VerifyCodeResult {

	private String phoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
