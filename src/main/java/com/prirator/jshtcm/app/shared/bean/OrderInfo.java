/*
 * Serializable bean for one booked visit: hospital code, doctor and department names, clinic date
 * and time, order and verify codes, three separate fee strings, an id number, a type id and a
 * reserve code. Every field is a String held exactly as set, with no parsing or validation, so
 * dates, times and amounts keep whatever format the caller gave.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * The fixed version id keeps the serialized form stable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String hosCode;
	private String imgUrl;
	private String doctorName;
	private String departmentName;
	private String clinicDate;
	private String clinicTime;
	private String orderNo;
	private String verifyCode;
	/**
	 * The three fees are separate strings with no total field; nothing here adds them, so any sum
	 * must be worked out by the caller after parsing each one.
	 */
	private String registerFee;
	private String diagnoseFee;
	private String additionalFee;
	private String idNum;
	private String typeId;
	private String reserveCode;

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getClinicDate() {
		return clinicDate;
	}

	public void setClinicDate(String clinicDate) {
		this.clinicDate = clinicDate;
	}

	public String getClinicTime() {
		return clinicTime;
	}

	public void setClinicTime(String clinicTime) {
		this.clinicTime = clinicTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getRegisterFee() {
		return registerFee;
	}

	public void setRegisterFee(String registerFee) {
		this.registerFee = registerFee;
	}

	public String getDiagnoseFee() {
		return diagnoseFee;
	}

	public void setDiagnoseFee(String diagnoseFee) {
		this.diagnoseFee = diagnoseFee;
	}

	public String getAdditionalFee() {
		return additionalFee;
	}

	public void setAdditionalFee(String additionalFee) {
		this.additionalFee = additionalFee;
	}

	public String getIdNum() {
		return idNum;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getReserveCode() {
		return reserveCode;
	}

	public void setReserveCode(String reserveCode) {
		this.reserveCode = reserveCode;
	}
}
