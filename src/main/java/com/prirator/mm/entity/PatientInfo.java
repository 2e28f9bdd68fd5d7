/*
 * Describes one patient as a bean that travels between screens through JsonParcelable, as JSON
 * text read back by its CREATOR. Identity rests on patientID alone, and the two display getters
 * pass the ID and phone through CardNoCipher.mask with needHideInfo.
 */
package com.prirator.mm.entity;

import com.prirator.mm.common.util.CardNoCipher;

/**
 * A frequent patient of the user (the user himself too).
 */
public class PatientInfo implements JsonParcelable {

    public static final Creator<PatientInfo> CREATOR = new JsonParcelable.Creator<PatientInfo>(PatientInfo.class);

    private String patientID = "";
    private String patientName = "";
    private String patientPhoneNum = "";
    private String guarderIdNo = "";
    /**
     * Starts true, so both display getters mask until a caller turns this off.
     */
    private boolean needHideInfo = true;

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientPhoneNum() {
        return patientPhoneNum;
    }

    public void setPatientPhoneNum(String patientPhoneNum) {
        this.patientPhoneNum = patientPhoneNum;
    }

    public String getGuarderIdNo() {
        return guarderIdNo;
    }

    public void setGuarderIdNo(String guarderIdNo) {
        this.guarderIdNo = guarderIdNo;
    }

    public boolean isNeedHideInfo() {
        return needHideInfo;
    }

    public void setNeedHideInfo(boolean needHideInfo) {
        this.needHideInfo = needHideInfo;
    }

    /**
     * The ID number as the list shows it: masked unless needHideInfo is off.
     */
    public String getShowPatientID() {
        return CardNoCipher.mask(patientID, needHideInfo);
    }

    public String getShowPatientPhoneNum() {
        return CardNoCipher.mask(patientPhoneNum, needHideInfo);
    }

    /**
     * Two PatientInfos are the same patient when their ID numbers are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // Only patientID is compared, so two entries with the same ID but a different name or
        // phone count as one patient in contains or a HashSet; instanceof makes a null argument
        // give false.
        return obj instanceof PatientInfo && patientID.equals(((PatientInfo) obj).patientID);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal patients share a bucket; like equals, it
        // needs patientID to be non-null, as its "" default is.
        return patientID.hashCode();
    }
}
