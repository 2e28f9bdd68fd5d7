/*
 * Holds one entry of the kind QueryCostResult keeps in unPaymentBody: eight string fields plus two
 * lists, item1 of PayItemDetail and item2 of PayItemAttachDetail, each with a plain getter and
 * setter.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.util.ArrayList;

public class UnPayDetail {
	
	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly without going through the setters.
	 */
	String totalFee;
	String preNo;
	String diagnoseName;
	/**
	 * noSelfbillReson and selfbillFlag are independent strings; nothing here clears or requires
	 * one based on the other.
	 */
	String noSelfbillReson;
	String selfbillFlag;
	String departmentName;
	String expertName;
	String imgUrl;
	
	/**
	 * Both lists start as null, and the getters return the stored list itself, so a caller that
	 * adds to getItem1() changes this object's contents.
	 */
	ArrayList<PayItemDetail> item1;
	ArrayList<PayItemAttachDetail> item2;
	
	/**
	 * totalFee is not derived from item1 or item2; it returns whatever string was last set.
	 */
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getPreNo() {
		return preNo;
	}
	public void setPreNo(String preNo) {
		this.preNo = preNo;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getExpertName() {
		return expertName;
	}
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getDiagnoseName() {
		return diagnoseName;
	}
	public void setDiagnoseName(String diagnoseName) {
		this.diagnoseName = diagnoseName;
	}
	public String getSelfbillFlag() {
		return selfbillFlag;
	}
	public void setSelfbillFlag(String selfbillFlag) {
		this.selfbillFlag = selfbillFlag;
	}
	public String getNoSelfbillReson() {
		return noSelfbillReson;
	}
	public void setNoSelfbillReson(String noSelfbillReson) {
		this.noSelfbillReson = noSelfbillReson;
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
