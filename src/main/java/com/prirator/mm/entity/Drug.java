/*
 * Represents one medicine in a reminder plan, with its dosing details, reminder times and a
 * selection flag, and travels between Android components as a Parcelable. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so an added field
 * must go into both at the same position. Equality and hashing use drugId alone.
 */
package com.prirator.mm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Drug implements Parcelable {

    /*** 监听提醒状态  1 已提醒    0 未提醒 */
    public static final String remindOn = "1";
    public static final String remindOff = "0";

    /*** 药品id */
    private String drugId = "";
    /*** 药品名称 */
    private String drugName = "";
    /*** 用药方法  */
    private String drugMethods = "";
    /*** 提醒标志 remindOn 已提醒   remindOff 未提醒*/
    private String remindFlag = remindOff;
    /*** 提醒时间 */
    private List<RemindTime> remindTimes = new ArrayList<RemindTime>();
    /*** 开始提醒日期 */
    private String remindStartTime = "";
    /*** 几天内提醒*/
    private String repeatTimes = "";
    /*** 用药人 */
    private String patientName = "";
    /*** 药品数量 */
    private String drugNumber = "";
    /*** 药品单位 */
    private String drugUnit = "";
    /*** 吃药的原因 */
    private String eatReason = "";
    /*** 药品备注 */
    private String eatDesc = "";
    /*** 药品图片地址*/
    private String imageUrl = "";
    /*** 是否选中*/
    private boolean checked = false;

    public Drug() {
    }

    /**
     * Builds an entry from a name picker item by copying only the name and the checked flag.
     * drugId stays "", so all entries built this way compare equal to each other until an id is
     * set.
     */
    public Drug(DrugNameInfoList.DrugNameInfo info) {
        this.checked = info.isChecked();
        this.drugName = info.getDrugName();
    }

    private Drug(Parcel in) {
        drugId = in.readString();
        drugName = in.readString();
        drugMethods = in.readString();
        remindFlag = in.readString();
        // A fresh list is needed because readTypedList fills the list it is handed.
        remindTimes = new ArrayList<RemindTime>();
        in.readTypedList(remindTimes, RemindTime.CREATOR);
        remindStartTime = in.readString();
        repeatTimes = in.readString();
        patientName = in.readString();
        drugNumber = in.readString();
        drugUnit = in.readString();
        eatReason = in.readString();
        eatDesc = in.readString();
        imageUrl = in.readString();
        // checked travels as a one-element boolean array, matching the last write in
        // writeToParcel.
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        checked = booleans[0];
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugMethods() {
        return drugMethods;
    }

    public void setDrugMethods(String drugMethods) {
        this.drugMethods = drugMethods;
    }

    public String getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(String remindFlag) {
        this.remindFlag = remindFlag;
    }

    public List<RemindTime> getRemindTimes() {
        return remindTimes;
    }

    /**
     * Keeps the given list itself, without copying it.
     */
    public void setRemindTimes(List<RemindTime> remindTimes) {
        this.remindTimes = remindTimes;
    }

    public String getRemindStartTime() {
        return remindStartTime;
    }

    public void setRemindStartTime(String remindStartTime) {
        this.remindStartTime = remindStartTime;
    }

    public String getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(String repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getDrugNumber() {
        return drugNumber;
    }

    public void setDrugNumber(String drugNumber) {
        this.drugNumber = drugNumber;
    }

    public String getDrugUnit() {
        return drugUnit;
    }

    public void setDrugUnit(String drugUnit) {
        this.drugUnit = drugUnit;
    }

    public String getEatReason() {
        return eatReason;
    }

    public void setEatReason(String eatReason) {
        this.eatReason = eatReason;
    }

    public String getEatDesc() {
        return eatDesc;
    }

    public void setEatDesc(String eatDesc) {
        this.eatDesc = eatDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the parcel layout that the Parcel constructor reads back.
     * remindTimes is written through each element's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drugId);
        dest.writeString(drugName);
        dest.writeString(drugMethods);
        dest.writeString(remindFlag);
        dest.writeTypedList(remindTimes);
        dest.writeString(remindStartTime);
        dest.writeString(repeatTimes);
        dest.writeString(patientName);
        dest.writeString(drugNumber);
        dest.writeString(drugUnit);
        dest.writeString(eatReason);
        dest.writeString(eatDesc);
        dest.writeString(imageUrl);
        dest.writeBooleanArray(new boolean[]{checked});
    }

    /**
     * Rebuilds a Drug from a parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<Drug> CREATOR = new Parcelable.Creator<Drug>() {
        @Override
        public Drug createFromParcel(Parcel source) {
            return new Drug(source);
        }

        @Override
        public Drug[] newArray(int size) {
            return new Drug[size];
        }
    };

    /**
     * Two drugs are equal when their ids match, whatever their names or reminder settings, so
     * collections treat edited copies of one drug as the same entry.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Drug))
            return false;
        Drug otherDrug = (Drug) o;
        return this.drugId.equals(otherDrug.drugId);
    }

    /**
     * Hashes the same id that equals compares, which keeps the two methods consistent.
     */
    @Override
    public int hashCode() {
        return drugId == null ? 0 : drugId.hashCode();
    }
}
