/*
 * Describes one booking or registration as a flat JsonParcelable bean: the hospital, department
 * and doctor it is for, when it is and what it costs, its state flags, the patient's identity and
 * card, and its tips. It holds no logic. When screens pass it in an Intent, writeToParcel turns
 * the whole bean into JSON text and the CREATOR parses it back, so only properties with both a
 * getter and a setter make the trip; every field here has both.
 */
package com.prirator.mm.entity;

import java.util.ArrayList;

/**
 * A booking (typeId "2") or a registration (typeId "1") of a patient, with its tips.
 */
public class Reservation implements JsonParcelable {

    /**
     * Android finds this CREATOR by name when it unparcels a Reservation. Parsing relies on the
     * public no-argument constructor the class gets by default.
     */
    public static final Creator<Reservation> CREATOR = new JsonParcelable.Creator<Reservation>(Reservation.class);

    /**
     * Each place is kept as a code or id beside its display name (hospital, department, doctor);
     * the two are stored separately and nothing here keeps them in step.
     */
    private String hospitalCode = "";
    private String hospitalName = "";
    private String departmentId = "";
    private String departmentName = "";
    private String expertId = "";
    private String expertName = "";
    private String expertTitle = "";
    /**
     * The date, time and fee are text, not parsed values, so a caller that compares or adds them
     * must parse them first. Every field starts as "", so an absent value reads as empty rather
     * than null.
     */
    private String clinicDate = "";
    private String seeTime = "";
    private String totalFee = "";
    /**
     * A booking and a registration differ only in this text; no constant or enum limits its value,
     * so callers match it by string comparison.
     */
    private String typeId = "";
    private String status = "";
    private String registerFlow = "";
    private String registerNo = "";
    private String verifyCode = "";
    /**
     * idNo, name and phone are stored as given; this class has no display getter like
     * PatientInfo's masked ones.
     */
    private String idNo = "";
    private String name = "";
    private String phone = "";
    private String cardNo = "";
    private String cardNoType = "";
    private String reservationFrom = "";
    private String fetchTime = "";
    private String imgUrl = "";
    /**
     * isHistory, needPayStatus and cancelFlag are flags kept as strings, and no helper here turns
     * them into booleans.
     */
    private String isHistory = "";
    private String needPayStatus = "";
    private String cancelFlag = "";
    private String orderNo = "";
    /**
     * Starts as an empty list, so a new bean never returns null from getTips; the getter hands out
     * the list itself, and setTips keeps whatever list it is given, null included.
     */
    private ArrayList<Tips> tips = new ArrayList<Tips>();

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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getExpertId() {
        return expertId;
    }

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

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public void setSeeTime(String seeTime) {
        this.seeTime = seeTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegisterFlow() {
        return registerFlow;
    }

    public void setRegisterFlow(String registerFlow) {
        this.registerFlow = registerFlow;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNoType() {
        return cardNoType;
    }

    public void setCardNoType(String cardNoType) {
        this.cardNoType = cardNoType;
    }

    public String getReservationFrom() {
        return reservationFrom;
    }

    public void setReservationFrom(String reservationFrom) {
        this.reservationFrom = reservationFrom;
    }

    public String getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(String fetchTime) {
        this.fetchTime = fetchTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getNeedPayStatus() {
        return needPayStatus;
    }

    public void setNeedPayStatus(String needPayStatus) {
        this.needPayStatus = needPayStatus;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public ArrayList<Tips> getTips() {
        return tips;
    }

    public void setTips(ArrayList<Tips> tips) {
        this.tips = tips;
    }
}
