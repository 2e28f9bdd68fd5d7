/*
 * Groups a paid list of PayedDetail entries and an unpaid list of UnPayDetail entries, and gives
 * each list its own total string.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class QueryCostResult {
	
	/**
	 * The totals are stored strings, never computed from or checked against the lists, so they can
	 * disagree with the entries if set separately.
	 */
	private String payTotalFee;
	private String unPayTotalFee;
	
	/**
	 * Both lists start as null rather than empty, so callers must check for null before iterating
	 * until the setters have run.
	 */
	private ArrayList<PayedDetail> paymentBody;
	private ArrayList<UnPayDetail> unPaymentBody;

	public ArrayList<UnPayDetail> getUnPaymentBody() {
		return unPaymentBody;
	}
	public void setUnPaymentBody(ArrayList<UnPayDetail> unPaymentBody) {
		this.unPaymentBody = unPaymentBody;
	}
	public ArrayList<PayedDetail> getPaymentBody() {
		return paymentBody;
	}
	public void setPaymentBody(ArrayList<PayedDetail> paymentBody) {
		this.paymentBody = paymentBody;
	}

	public String getPayTotalFee() {
		return payTotalFee;
	}
	public void setPayTotalFee(String payTotalFee) {
		this.payTotalFee = payTotalFee;
	}
	public String getUnPayTotalFee() {
		return unPayTotalFee;
	}
	public void setUnPayTotalFee(String unPayTotalFee) {
		this.unPayTotalFee = unPayTotalFee;
	}
}
