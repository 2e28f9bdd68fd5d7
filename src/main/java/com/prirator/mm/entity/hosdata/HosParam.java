/*
 * A code/value string pair that Hos keeps in a list, so reading one setting means scanning that
 * list for a matching paramCode.
 */
package com.prirator.mm.entity.hosdata;

/**
 * A setting of a hospital.
 */
public class HosParam {
    private String paramCode = "";
    private String paramValue = "";

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
