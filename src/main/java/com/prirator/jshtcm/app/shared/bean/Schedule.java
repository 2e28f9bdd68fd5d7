/*
 * Holds one schedule entry as strings (counts, date, fees and flags), each stored unchanged, plus
 * a text label derived from the time-slot code. getRealSeeTime is the only method with logic. The
 * class implements Serializable with a fixed serialVersionUID, so its instances can be written to
 * and read back from object streams.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.io.Serializable;

/**
 * 合作方排班信息
 */
public class Schedule implements Serializable{

	/**
	 * Keeping serialVersionUID at 1L lets streams written before a compatible field change still
	 * be read; changing it makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * agendserId:排班流水号
	 */
	private String scheduFlow;
	/**
	 * orderType:排班状态
	 */
	private String registerFlag;
	/**
	 * orderTotalAmt:该时间段可预约总数
	 */
	private String registerCount;
	/**
	 * orderAmt:剩余数量
	 */
	private String remainCount;
	/**
	 * orderDate:预约日期
	 */
	private String clinicDate;
	/**
	 * 就诊时段
	 */
	private String seeTime;
	/**
	 * registFee:挂号费
	 */
	private String registerFee;
	/**
	 * drugFee:诊查费
	 */
	private String diagnoseFee;
	/**
	 * treatFee:处置费
	 */
	private String additionalFee;
	/**
	 * totalFee:总费用
	 */
	private String totalFee;
	/**
	 * 停诊标志
	 */
	private String stopFlag;
	
	public String getScheduFlow() {
		return scheduFlow;
	}
	public void setScheduFlow(String value) {
		this.scheduFlow = value;
	}
	
	public String getRegisterFlag() {
		return registerFlag;
	}
	public void setRegisterFlag(String value) {
		this.registerFlag = value;
	}
	
	public String getRegisterCount() {
		return registerCount;
	}
	public void setRegisterCount(String value) {
		this.registerCount = value;
	}
	
	public String getRemainCount() {
		return remainCount;
	}
	public void setRemainCount(String value) {
		this.remainCount = value;
	}
	
	public String getClinicDate() {
		return clinicDate;
	}
	public void setClinicDate(String value) {
		this.clinicDate = value;
	}
	
	public String getSeeTime() {
		return seeTime;
	}
	/**
	 * Turns the seeTime codes "1" to "6" into 上午, 中午, 下午, 夜晚, 早班 and 全天 in that order. Matching is
	 * exact, so null, "7", "01" or " 1" each give an empty string.
	 */
	public String getRealSeeTime() {
		return seeTime == null ? "" : 
				seeTime.equals("1") ? "上午" : 
				seeTime.equals("2") ? "中午" : 
				seeTime.equals("3") ? "下午" : 
				seeTime.equals("4") ? "夜晚" : 
				seeTime.equals("5") ? "早班" : 
				seeTime.equals("6") ? "全天" : "";
	}
	/**
	 * getRealSeeTime reads seeTime on every call, so setting a new code changes the returned label
	 * at once.
	 */
	public void setSeeTime(String value) {
		this.seeTime = value;
	}
	
	/**
	 * totalFee is stored on its own and is never summed from registerFee, diagnoseFee and
	 * additionalFee, so any sum relation between them must be kept by the caller.
	 */
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String value) {
		this.totalFee = value;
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
	public String getStopFlag() {
		return stopFlag;
	}
	public void setStopFlag(String stopFlag) {
		this.stopFlag = stopFlag;
	}
	

	
	
}
