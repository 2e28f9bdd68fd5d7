/*
 * Holds six string values behind plain accessors that do no parsing or validation.
 */
package com.prirator.jshtcm.app.shared.bean;

public class QueueIndexResult {
	private String departmentName;
	private String expertName;
	/**
	 * firstOderNo and currentNo are strings, so comparing them as numbers means the caller must
	 * parse them; a plain string comparison would put "10" before "9".
	 */
	private String firstOderNo;
	private String currentNo;
	/**
	 * refreshTime is stored exactly as given with no date parsing, so its format is whatever the
	 * setter received.
	 */
	private String refreshTime;
	private String position;
	
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getExpertName() {
		return expertName;
	}
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
	public String getFirstOderNo() {
		return firstOderNo;
	}
	public void setFirstOderNo(String firstOderNo) {
		this.firstOderNo = firstOderNo;
	}
	public String getCurrentNo() {
		return currentNo;
	}
	public void setCurrentNo(String currentNo) {
		this.currentNo = currentNo;
	}
	public String getRefreshTime() {
		return refreshTime;
	}
	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

}
