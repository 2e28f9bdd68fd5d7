/*
 * Plain holder for a login answer: user id, name, phone number, id number, address and token, all
 * strings that stay null until set.
 */
package com.prirator.jshtcm.app.shared.bean;

public class LoginResult {

	private String userId;
	private String name;
	private String phoneNumber;
	private String idNo;
	private String address;
	/**
	 * The same six values appear as User columns, where User adds only the active marker; nothing
	 * here copies values between the two.
	 */
	private String token;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
