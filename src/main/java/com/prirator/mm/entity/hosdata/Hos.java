/*
 * Describes a hospital by code, name, registration-support code, coordinates and a list of
 * HosParam settings. DbEvent saves it as JSON keyed by hospitalCode. When nothing is stored under
 * a code, DbEvent returns a fresh Hos, so callers then receive its empty hosParams list.
 */
package com.prirator.mm.entity.hosdata;

import com.prirator.mm.entity.JsonParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A hospital the app serves; isSupportReg "3" when it registers for the same day.
 */
public class Hos implements JsonParcelable {

    public static final Creator<Hos> CREATOR = new JsonParcelable.Creator<Hos>(Hos.class);

    private String hospitalCode = "";
    private String hospitalName = "";
    private String isSupportReg = "";
    /**
     * Coordinates are kept as text, so callers must parse them and must handle the empty default
     * before parsing.
     */
    private String latitude = "";
    private String longitude = "";
    /** The hospital's settings (card mode, reminders), as its data came at start-up. */
    private List<HosParam> hosParams = new ArrayList<HosParam>();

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

    public String getIsSupportReg() {
        return isSupportReg;
    }

    public void setIsSupportReg(String isSupportReg) {
        this.isSupportReg = isSupportReg;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<HosParam> getHosParams() {
        return hosParams;
    }

    /**
     * Replaces the list reference. Passing null makes DbEvent.getHosParams return null instead of
     * an empty list.
     */
    public void setHosParams(List<HosParam> hosParams) {
        this.hosParams = hosParams;
    }
}
