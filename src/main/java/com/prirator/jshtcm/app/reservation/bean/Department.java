/*
 * Builds a Department from a JSON object: it copies the optional "name" string and turns each
 * element of the optional "department" array into a Room through Room.getInstance. Only non-null
 * results go into the child list.
 */
package com.prirator.jshtcm.app.reservation.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class Department {

	private String name;
	/**
	 * 二级科室
	 */
	private ArrayList<Room> childList = new ArrayList<Room>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Room> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<Room> childList) {
		this.childList = childList;
	}

	/**
	 * Returns null only when fastjson throws JSONException while reading, so callers must handle
	 * null. A missing key just leaves that field at its default, and json itself must be non-null.
	 */
	public static Department getInstance(JSONObject json) {
		Department department = new Department();
		try {
			if (json.containsKey("name")) {
				department.setName(json.getString("name"));
			}
			if (json.containsKey("department")) {
				JSONArray jarray = json.getJSONArray("department");
				for (int i = 0; i < jarray.size(); i++) {
					JSONObject jchild = jarray.getJSONObject(i);
					Room child = Room.getInstance(jchild);
					if (child != null) {
						department.getChildList().add(child);
					}
				}
				return department;
			}
			return department;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
