/*
 * Carries four string fields and one boolean flag through plain accessors that do no validation;
 * QueryCostExLVPayedGH groups a list of these under one QueryCostExLVGroupHeader.
 */
package com.prirator.jshtcm.app.shared.bean;

public class QueryCostExLVGroupAttachHeader {
	private String orderSubNo;
	private String orderSubName;
	private String orderDestination;
	private String orderSeriNo;
	/**
	 * btnShowFlag starts as true, so an instance whose setter is never called reports true from
	 * isBtnShowFlag; only an explicit setBtnShowFlag(false) turns it off.
	 */
	private boolean btnShowFlag = true;
	
	public String getOrderSubNo() {
		return orderSubNo;
	}
	public void setOrderSubNo(String orderSubNo) {
		this.orderSubNo = orderSubNo;
	}
	public String getOrderSubName() {
		return orderSubName;
	}
	public void setOrderSubName(String orderSubName) {
		this.orderSubName = orderSubName;
	}
	public String getOrderDestination() {
		return orderDestination;
	}
	public void setOrderDestination(String orderDestination) {
		this.orderDestination = orderDestination;
	}
	public String getOrderSeriNo() {
		return orderSeriNo;
	}
	public void setOrderSeriNo(String orderSeriNo) {
		this.orderSeriNo = orderSeriNo;
	}
	public boolean isBtnShowFlag() {
		return btnShowFlag;
	}
	public void setBtnShowFlag(boolean btnShowFlag) {
		this.btnShowFlag = btnShowFlag;
	}
	
}
