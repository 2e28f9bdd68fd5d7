/*
 * Pairs a department record with an icon resource and hospital details for display, and copies the
 * parent department name out of the record when it is built.
 */
package com.prirator.mm.entity;

import com.prirator.mm.entity.hosdata.Dep;

public class DepartmentInfo {

	private int departmentIco;
	
	private Dep depInfo;
	
	/**
	 * The hospital code and name start at fixed defaults until a setter replaces them.
	 */
	private String hospitalCode = "13102";
	
	private String hospitalName = "示例卫生中心";
	
	private String parentDepartmentName = "";
	
	/**
	 * depInfo must be non-null, because its parent name is read here. A later setDepInfo call does
	 * not refresh parentDepartmentName.
	 */
	public DepartmentInfo(Dep depInfo) {
		super();
		this.depInfo = depInfo;
		this.parentDepartmentName = depInfo.getParentDeptName();
	}

	public int getDepartmentIco() {
		return departmentIco;
	}

	public void setDepartmentIco(int departmentIco) {
		this.departmentIco = departmentIco;
	}

	public Dep getDepInfo() {
		return depInfo;
	}

	public void setDepInfo(Dep depInfo) {
		this.depInfo = depInfo;
	}

	public String getHospitalCode() {
		return hospitalCode;
	}

	public void setHospitalCode(String hospitalCode) {
		this.hospitalCode = hospitalCode;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getParentDepartmentName() {
		return parentDepartmentName;
	}

	public void setParentDepartmentName(String parentDepartmentName) {
		this.parentDepartmentName = parentDepartmentName;
	}
	
	
}
