/*
 * Generic envelope pairing an int code and a message with a payload of type T.
 */
package com.prirator.jshtcm.app.shared.bean;

/**
 * Envelope of every hospital answer: rspCode 1 means success.
 */
public class Response<T> {

	/**
	 * Defaults to 0 until set, which is not the success value.
	 */
	private int rspCode;
	private String rspMsg;
	private T rspData;

	public int getRspCode() {
		return rspCode;
	}

	public void setRspCode(int rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

	public T getRspData() {
		return rspData;
	}

	public void setRspData(T rspData) {
		this.rspData = rspData;
	}
}
