/*
 * Carries a tips record of five strings and a list of Content items, and moves it between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must stay in step: both handle
 * the five strings in the same order and then the typed Content list, which is rebuilt through
 * Content.CREATOR.
 */
package com.prirator.mm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *@description 注意事项相同实体
 */
public class Tips implements Parcelable {

	private String hosCode = "";
	private String tipCode = "";
	private String tipDesc = "";
	private String tipTitle = "";
	/**
	 * tipType is the one field with a non-empty default, "1"; the other strings start empty.
	 */
	private String tipType = "1";
	private ArrayList<Content> contents = new ArrayList<Content>();

	public Tips() {
	}

	Tips(Parcel parcel){
		this.hosCode = parcel.readString();
		this.tipCode = parcel.readString();
		this.tipDesc = parcel.readString();
		this.tipTitle = parcel.readString();
		this.tipType = parcel.readString();
		// A fresh list is created here because readTypedList fills the list it is given.
		this.contents = new ArrayList<Content>();
		parcel.readTypedList(contents, Content.CREATOR);
	}

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getTipCode() {
		return tipCode;
	}

	public void setTipCode(String tipCode) {
		this.tipCode = tipCode;
	}

	public String getTipDesc() {
		return tipDesc;
	}

	public void setTipDesc(String tipDesc) {
		this.tipDesc = tipDesc;
	}

	public String getTipTitle() {
		return tipTitle;
	}

	public void setTipTitle(String tipTitle) {
		this.tipTitle = tipTitle;
	}
	
	public String getTipType() {
		return tipType;
	}

	public void setTipType(String tipType) {
		this.tipType = tipType;
	}

	public ArrayList<Content> getContents() {
		// Replaces a null list, such as one left by setContents(null), so callers can add to the
		// result directly.
		if (contents == null) {
			contents = new ArrayList<Content>();
		}
		return contents;
	}

	public void setContents(ArrayList<Content> contents) {
		this.contents = contents;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.hosCode);
		dest.writeString(this.tipCode);
		dest.writeString(this.tipDesc);
		dest.writeString(this.tipTitle);
		dest.writeString(this.tipType);
		dest.writeTypedList(this.contents);
	}

	public static final Creator<Tips> CREATOR
			= new Creator<Tips>() {
		public Tips createFromParcel(Parcel in) {
			return new Tips(in);
		}

		public Tips[] newArray(int size) {
			return new Tips[size];
		}
	};
}
