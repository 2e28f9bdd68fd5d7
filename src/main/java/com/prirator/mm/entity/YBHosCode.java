/*
 * Keeps a list of Item records, each holding three code strings, and persists the whole object
 * through ObjectStorage under the class's name. read returns an empty instance when nothing is
 * stored, so callers never get null.
 */
package com.prirator.mm.entity;

import com.prirator.mm.common.util.ObjectStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YBHosCode implements Serializable {

	private List<Item> body = new ArrayList<Item>();

	public List<Item> getBody() {
		return body;
	}

	public void setBody(List<Item> body) {
		this.body = body;
	}

	/**
	 * save and read share the key built from YBHosCode's class name, so what is written here is
	 * what read looks up.
	 */
	public void save() {
		ObjectStorage.save(this, getClass().getName());
	}

	public static YBHosCode read() {
		YBHosCode code = (YBHosCode) ObjectStorage.load(YBHosCode.class.getName());
		if (code == null) {
			code = new YBHosCode();
		}
		return code;
	}

	public static class Item implements Serializable {

		private String pltHosCode = "";
		private String ybHosCode = "";
		private String ybType = "";

		public String getPltHosCode() {
			return pltHosCode;
		}

		public void setPltHosCode(String pltHosCode) {
			this.pltHosCode = pltHosCode;
		}

		public String getYbHosCode() {
			return ybHosCode;
		}

		public void setYbHosCode(String ybHosCode) {
			this.ybHosCode = ybHosCode;
		}

		public String getYbType() {
			return ybType;
		}

		public void setYbType(String ybType) {
			this.ybType = ybType;
		}
	}
}
