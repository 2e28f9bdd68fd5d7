/*
 * Holds a hospital's address, phone, description and image URL for its detail page, and
 * DataRspReceiver carries it as hospitalInfo. Each field defaults to the empty string, so a field
 * never set reads as blank rather than null.
 */
package com.prirator.mm.entity.hosdata;

/**
 * A hospital as its detail page shows it.
 */
public class HosDetail {
    private String hospitalAddress = "";
    private String hospitalPhone = "";
    private String hospitalDesc = "";
    /**
     * Stored as given; nothing here checks that it is a valid URL.
     */
    private String hospitalImgUrl = "";

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

    public String getHospitalPhone() {
        return hospitalPhone;
    }

    public void setHospitalPhone(String hospitalPhone) {
        this.hospitalPhone = hospitalPhone;
    }

    public String getHospitalDesc() {
        return hospitalDesc;
    }

    public void setHospitalDesc(String hospitalDesc) {
        this.hospitalDesc = hospitalDesc;
    }

    public String getHospitalImgUrl() {
        return hospitalImgUrl;
    }

    public void setHospitalImgUrl(String hospitalImgUrl) {
        this.hospitalImgUrl = hospitalImgUrl;
    }
}
