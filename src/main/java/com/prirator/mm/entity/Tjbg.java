/*
 * Holds a report as a three-level tree: the top object has nine strings and a list of FzList
 * entries, and each FzList holds its own strings and a list of XmList entries. Only the top object
 * is Parcelable, and only its nine strings go through writeToParcel and the Parcel constructor, in
 * one fixed order, so an object rebuilt from a parcel starts with an empty fzList. The nested
 * classes are plain getter and setter holders with empty-string defaults.
 */
package com.prirator.mm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告
 */
public class Tjbg implements Parcelable {

	private String zjqk = "";
	private String ysjy = "";
	private String id = "";
	private String tjbh = "";
	private String tcmc = "";
	private String hosCode = "";
	private String orgName = "";
	private String patientName = "";
	private String zjrq = "";
	/**
	 * Starts empty rather than null; setFzList can still store null here, and getFzList returns
	 * whatever was set.
	 */
	private List<FzList> fzList = new ArrayList<Tjbg.FzList>();

	public Tjbg(){}

	/**
	 * Reads in exactly the order writeToParcel writes; adding a field means adding it at the same
	 * position in both methods.
	 */
	protected Tjbg(Parcel in) {
		zjqk = in.readString();
		ysjy = in.readString();
		id = in.readString();
		tjbh = in.readString();
		tcmc = in.readString();
		hosCode = in.readString();
		orgName = in.readString();
		patientName = in.readString();
		zjrq = in.readString();
	}

	public String getZjqk() {
		return zjqk;
	}

	public void setZjqk(String zjqk) {
		this.zjqk = zjqk;
	}

	public String getYsjy() {
		return ysjy;
	}

	public void setYsjy(String ysjy) {
		this.ysjy = ysjy;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTjbh() {
		return tjbh;
	}

	public void setTjbh(String tjbh) {
		this.tjbh = tjbh;
	}

	public String getTcmc() {
		return tcmc;
	}

	public void setTcmc(String tcmc) {
		this.tcmc = tcmc;
	}

	public String getHosCode() {
		return hosCode;
	}

	public void setHosCode(String hosCode) {
		this.hosCode = hosCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getZjrq() {
		return zjrq;
	}

	public void setZjrq(String zjrq) {
		this.zjrq = zjrq;
	}

	public List<FzList> getFzList() {
		return fzList;
	}

	public void setFzList(List<FzList> fzList) {
		this.fzList = fzList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(zjqk);
		dest.writeString(ysjy);
		dest.writeString(id);
		dest.writeString(tjbh);
		dest.writeString(tcmc);
		dest.writeString(hosCode);
		dest.writeString(orgName);
		dest.writeString(patientName);
		dest.writeString(zjrq);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild Tjbg objects and arrays from a
	 * parcel.
	 */
	public static final Creator<Tjbg> CREATOR = new Creator<Tjbg>() {
		@Override
		public Tjbg createFromParcel(Parcel in) {
			return new Tjbg(in);
		}

		@Override
		public Tjbg[] newArray(int size) {
			return new Tjbg[size];
		}
	};

	/**
	 * A leaf entry of the report tree, held in FzList.xmList; all five fields default to empty
	 * strings.
	 */
	public static class XmList{
		private String id = "";
		private String xmmc = "";
		private String tjjg = "";
		private String ycbz = "";
		private String itemRefrence = "";

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getXmmc() {
			return xmmc;
		}

		public void setXmmc(String xmmc) {
			this.xmmc = xmmc;
		}

		public String getTjjg() {
			return tjjg;
		}

		public void setTjjg(String tjjg) {
			this.tjjg = tjjg;
		}

		public String getYcbz() {
			return ycbz;
		}

		public void setYcbz(String ycbz) {
			this.ycbz = ycbz;
		}

		public String getItemRefrence() {
			return itemRefrence;
		}

		public void setItemRefrence(String itemRefrence) {
			this.itemRefrence = itemRefrence;
		}
	}
	
	/**
	 * A middle entry of the report tree, held in Tjbg.fzList; it has its own ysjy, separate from
	 * the top-level one, and carries the XmList entries.
	 */
	public static class FzList{
		private String tjbgid = "";
		private String ksmc = "";
		private String ksdm = "";
		private String tjxj = "";
		private String ysjy = "";
		private List<XmList> xmList = new ArrayList<Tjbg.XmList>();

		public String getTjbgid() {
			return tjbgid;
		}

		public void setTjbgid(String tjbgid) {
			this.tjbgid = tjbgid;
		}

		public String getKsmc() {
			return ksmc;
		}

		public void setKsmc(String ksmc) {
			this.ksmc = ksmc;
		}

		public String getKsdm() {
			return ksdm;
		}

		public void setKsdm(String ksdm) {
			this.ksdm = ksdm;
		}

		public String getTjxj() {
			return tjxj;
		}

		public void setTjxj(String tjxj) {
			this.tjxj = tjxj;
		}

		public String getYsjy() {
			return ysjy;
		}

		public void setYsjy(String ysjy) {
			this.ysjy = ysjy;
		}

		public List<XmList> getXmList() {
			return xmList;
		}

		public void setXmList(List<XmList> xmList) {
			this.xmList = xmList;
		}
	}
}
