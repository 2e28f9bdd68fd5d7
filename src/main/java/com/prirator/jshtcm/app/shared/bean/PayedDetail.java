/*
 * Holds a paid record: total fee, a number, diagnosis, department and expert names, plus two
 * lists, item1 of PayItemDetail lines and item2 of PayItemAttachDetail entries.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class PayedDetail {

	/**
	 * Has a getter but no setter here, and it is not computed from the item lists.
	 */
	private String totalFee;
	private String preNo;
	private String diagnoseName;
	private String departmentName;
	private String expertName;
	private ArrayList<PayItemDetail> item1;
	/**
	 * Both lists are returned by reference, so callers edit the bean's own lists.
	 */
	private ArrayList<PayItemAttachDetail> item2;

	public String getTotalFee() {
		return totalFee;
	}

	public String getPreNo() {
		return preNo;
	}

	public void setPreNo(String preNo) {
		this.preNo = preNo;
	}

	public String getDiagnoseName() {
		return diagnoseName;
	}

	public void setDiagnoseName(String diagnoseName) {
		this.diagnoseName = diagnoseName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public ArrayList<PayItemDetail> getItem1() {
		return item1;
	}

	public void setItem1(ArrayList<PayItemDetail> item1) {
		this.item1 = item1;
	}

	public ArrayList<PayItemAttachDetail> getItem2() {
		return item2;
	}

	public void setItem2(ArrayList<PayItemAttachDetail> item2) {
		this.item2 = item2;
	}
}
