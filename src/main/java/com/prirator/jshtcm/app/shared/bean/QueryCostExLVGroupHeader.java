/*
 * Group header row for a cost list: order number, name and cost strings, plus two UI flags.
 */
package com.prirator.jshtcm.app.shared.bean;

public class QueryCostExLVGroupHeader {

	private String orderNo;
	private String orderName;
	private String orderCost;
	/**
	 * Starts true, so a new header shows its button until setBtnShowFlag(false) is called.
	 */
	private boolean btnShowFlag = true;
	/**
	 * Starts false, so a new header is unchecked.
	 */
	private boolean check;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderCost() {
		return orderCost;
	}

	public void setOrderCost(String orderCost) {
		this.orderCost = orderCost;
	}

	public boolean isBtnShowFlag() {
		return btnShowFlag;
	}

	public void setBtnShowFlag(boolean btnShowFlag) {
		this.btnShowFlag = btnShowFlag;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
