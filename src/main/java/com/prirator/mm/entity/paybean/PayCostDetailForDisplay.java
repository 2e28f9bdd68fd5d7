/*
 * Holds one cost item as shown in a list: hospital, patient and user ids, a preNo, a card number
 * and card type, three flag strings, the department and expert names, and the total fee. Every
 * field is a String that starts as "", so an unset value reads as empty rather than null, unless a
 * setter is passed null. PayCostBean gathers these items into its paid and unpaid lists.
 */
package com.prirator.mm.entity.paybean;

/**
 * A cost item (prescription) of a patient, paid or to pay.
 */
public class PayCostDetailForDisplay {
    private String hospitalCode = "";
    private String hospitalName = "";
    private String patientId = "";
    private String userId = "";
    private String preNo = "";
    private String cardNo = "";
    private String cardNoType = "";
    /**
     * The flags are codes held in strings, not booleans. Compare them with equals against the
     * expected value, and treat "" as unset.
     */
    private String openSiFlag = "";
    private String verifyFlag = "";
    private String useSdkFlag = "";
    private String departmentName = "";
    private String expertName = "";
    /**
     * The fee is text, so sums or comparisons need parsing first. Check for the empty default
     * before parsing, because Double.parseDouble and new BigDecimal both throw on an empty string.
     */
    private String totalFee = "";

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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPreNo() {
        return preNo;
    }

    public void setPreNo(String preNo) {
        this.preNo = preNo;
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

    public String getOpenSiFlag() {
        return openSiFlag;
    }

    public void setOpenSiFlag(String openSiFlag) {
        this.openSiFlag = openSiFlag;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getUseSdkFlag() {
        return useSdkFlag;
    }

    public void setUseSdkFlag(String useSdkFlag) {
        this.useSdkFlag = useSdkFlag;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
