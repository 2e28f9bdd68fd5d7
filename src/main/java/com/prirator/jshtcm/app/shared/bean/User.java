/*
 * Database row for a user, mapped onto table user by the Table, PrimaryKey and Column annotations;
 * its fields mirror LoginResult plus an int active marker.
 */
package com.prirator.jshtcm.app.shared.bean;

import com.prirator.dev.database.annotation.Column;
import com.prirator.dev.database.annotation.PrimaryKey;
import com.prirator.dev.database.annotation.Table;

/**
 * 登录用户; the row with active = 1 is logged in again at the next start.
 */
@Table(name = "user")
public class User {
	/**
	 * id is the primary key, so it identifies the row.
	 */
	@PrimaryKey
	@Column
	private String id;
	@Column
	private String name;
	@Column
	private String phoneNumber;
	@Column
	private String idNo;
	@Column
	private String address;
	@Column
	private String token;
	/**
	 * Defaults to 0, so a new User is not the active one until setActive(1) is called.
	 */
	@Column
	private int active;

	public User() {}

	public String getId() {
		return id;
	}
	public void setId(String value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}
	public void setName(String value) {
		this.name = value;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String value) {
		this.phoneNumber = value;
	}

	public String getIdNo() {
		return idNo;
	}
	public void setIdNo(String value) {
		this.idNo = value;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public void setToken(String value) {
		this.token = value;
	}

	public void setActive(int value) {
		this.active = value;
	}
}
