/*
 * Plain holder for the extra details of one charge: an invoice code and name, a department name
 * and id, a price, a flow value and a window number, all kept as strings.
 */
package com.prirator.jshtcm.app.shared.bean;

public class PayItemAttachDetail {

	private String dupInvoiceCode;
	private String dupInvoiceName;
	private String excDeptName;
	private String excDeptId;
	/**
	 * Price is the raw string as set; nothing here parses it.
	 */
	private String price;
	private String flow;
	private String windowNo;

	public String getDupInvoiceCode() {
		return dupInvoiceCode;
	}

	public void setDupInvoiceCode(String dupInvoiceCode) {
		this.dupInvoiceCode = dupInvoiceCode;
	}

	public String getDupInvoiceName() {
		return dupInvoiceName;
	}

	public void setDupInvoiceName(String dupInvoiceName) {
		this.dupInvoiceName = dupInvoiceName;
	}

	public String getExcDeptName() {
		return excDeptName;
	}

	public void setExcDeptName(String excDeptName) {
		this.excDeptName = excDeptName;
	}

	public void setExcDeptId(String excDeptId) {
		this.excDeptId = excDeptId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public void setWindowNo(String windowNo) {
		this.windowNo = windowNo;
	}
}
