/*
 * Holds one appointment record with every value as a string and read-only getters; only the visit
 * period is translated, by getRealSeeTime.
 */
package com.prirator.jshtcm.app.shared.bean;

public class Appointment {

	private String cardNoType;
	private String cardNo;
	private String imgUrl;
	private String expertName;
	private String departmentName;
	private String clinicDate;
	/**
	 * Raw period code with no getter of its own; it is read only through getRealSeeTime.
	 */
	private String seeTime;
	private String position;
	private String totalFee;
	private String currentNo;
	private String refreshTime;
	private String verifyCode;
	private String orderNo;
	private String needPayStatus;
	private String typeId;
	private String registerFlow;
	private String preRegisterFlow;
	private String registerFlag;
	private String cancelFlag;
	/**
	 * Fee fields are kept as text, so callers must parse them before any arithmetic.
	 */
	private String registerFee;
	private String diagnoseFee;
	private String additionalFee;

	public String getCardNoType() {
		return cardNoType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getExpertName() {
		return expertName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getClinicDate() {
		return clinicDate;
	}

	public String getPosition() {
		return position;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public String getCurrentNo() {
		return currentNo;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getNeedPayStatus() {
		return needPayStatus;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getRegisterFlow() {
		return registerFlow;
	}

	public String getPreRegisterFlow() {
		return preRegisterFlow;
	}

	public String getRegisterFlag() {
		return registerFlag;
	}

	public String getCancelFlag() {
		return cancelFlag;
	}

	public String getRegisterFee() {
		return registerFee;
	}

	public String getDiagnoseFee() {
		return diagnoseFee;
	}

	public String getAdditionalFee() {
		return additionalFee;
	}

	public String getRealSeeTime() {
		// Maps codes "1" to "6" to six period labels in that order; null or any other code, such
		// as "7", "01" or " 1", gives an empty string, since the comparison is exact.
		return seeTime == null ? "" :
				seeTime.equals("1") ? "上午" :
				seeTime.equals("2") ? "中午" :
				seeTime.equals("3") ? "下午" :
				seeTime.equals("4") ? "夜晚" :
				seeTime.equals("5") ? "早班" :
				seeTime.equals("6") ? "全天" : "";
	}
}
