/*
 * Serializable bean with everything one booking needs: hospital code and name, a schedule code,
 * the user's key, department id and name, the total and its three part fees, reserved date and
 * time, doctor image and name, and the patient's id number, name, phone and card number. All
 * fields are strings stored as set, with matching getters and setters and no validation.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.io.Serializable;

public class Reservation implements Serializable {

	/**
	 * The fixed version id keeps serialized copies compatible while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String hosCode;
	private String schcode;
	private String hosname;
	private String userPkId;
	private String depid;
	private String depname;
	/**
	 * totalFee is stored on its own; nothing here checks that it equals registerFee plus
	 * diagnoseFee plus additionalFee, so whoever fills the bean must keep them consistent.
	 */
	private String totalFee;
	private String registerFee;
	private String diagnoseFee;
	private String additionalFee;
	/**
	 * Date and time are kept as separate strings in whatever format the setter received; no
	 * parsing happens here.
	 */
	private String reserveddate;
	private String reservedtime;
	private String imgUrl;
	private String doctorName;
	/**
	 * The patient fields below are independent of userPkId; nothing ties them to the user key.
	 */
	private String idnum;
	private String name;
	private String phoneNumber;
	private String cardNo;

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getSchcode() {
		return schcode;
	}

	public void setSchcode(String schcode) {
		this.schcode = schcode;
	}

	public String getHosname() {
		return hosname;
	}

	public void setHosname(String hosname) {
		this.hosname = hosname;
	}

	public String getUserPkId() {
		return userPkId;
	}

	public void setUserPkId(String userPkId) {
		this.userPkId = userPkId;
	}

	public String getDepid() {
		return depid;
	}

	public void setDepid(String depid) {
		this.depid = depid;
	}

	public String getDepname() {
		return depname;
	}

	public void setDepname(String depname) {
		this.depname = depname;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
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

	public String getReserveddate() {
		return reserveddate;
	}

	public void setReserveddate(String reserveddate) {
		this.reserveddate = reserveddate;
	}

	public String getReservedtime() {
		return reservedtime;
	}

	public void setReservedtime(String reservedtime) {
		this.reservedtime = reservedtime;
	}

	public String getImgUrl() {
		return imgUrl;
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

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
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

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
