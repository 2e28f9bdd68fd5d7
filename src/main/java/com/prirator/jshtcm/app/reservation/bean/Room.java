package com.prirator.jshtcm.app.reservation.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 二级科室 of department.json: name, HIS code (sent as depid) and introduction.
 */
public class Room implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String introduce;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getIntroduce() {
		return introduce;
	}

	/**
	 * Returns null for an entry without name or code.
	 */
	public static Room getInstance(JSONObject json) {
		Room room = new Room();
		room.name = json.getString("name");
		room.code = json.getString("code");
		room.introduce = json.getString("introduce");
		return room.name == null || room.code == null ? null : room;
	}
}
