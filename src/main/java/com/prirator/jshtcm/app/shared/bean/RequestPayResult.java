/*
 * Wraps one string, rcptStreamNo, which its getter and setter store and return unchanged.
 */
package com.prirator.jshtcm.app.shared.bean;

/**
 * 收费申请结果
 *
 */
public class RequestPayResult {
	
	/**
	 * rcptStreamNo:缴费流水号
	 */
	private String rcptStreamNo;

	public String getRcptStreamNo() {
		return rcptStreamNo;
	}

	public void setRcptStreamNo(String rcptStreamNo) {
		this.rcptStreamNo = rcptStreamNo;
	}

}
