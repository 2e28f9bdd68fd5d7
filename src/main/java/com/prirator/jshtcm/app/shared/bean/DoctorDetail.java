/*
 * Serializable bean describing one expert: id, name, title, description, image URL, a flag string
 * and a list of Schedule entries, each set and read through plain accessors with no checks.
 */
package com.prirator.jshtcm.app.shared.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DoctorDetail implements Serializable {

	/**
	 * The fixed version id keeps serialized copies readable after field-compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String expertId;
	private String expertName;
	private String expertTitle;
	private String expertDesc;
	private String imgUrl;
	private String ordinaryFlag;
	/**
	 * Null until setSchedules is called; getSchedules hands back this same list, so edits made
	 * through it change the bean.
	 */
	private ArrayList<Schedule> schedules;

	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getExpertTitle() {
		return expertTitle;
	}

	public void setExpertTitle(String expertTitle) {
		this.expertTitle = expertTitle;
	}

	public String getExpertDesc() {
		return expertDesc;
	}

	public void setExpertDesc(String expertDesc) {
		this.expertDesc = expertDesc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getOrdinaryFlag() {
		return ordinaryFlag;
	}

	public void setOrdinaryFlag(String ordinaryFlag) {
		this.ordinaryFlag = ordinaryFlag;
	}

	public ArrayList<Schedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(ArrayList<Schedule> schedules) {
		this.schedules = schedules;
	}
}
