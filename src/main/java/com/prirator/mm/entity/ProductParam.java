package com.prirator.mm.entity;

/**
 * A product setting; paramValue holds its value as text.
 */
public class ProductParam {

    private String paramValue = "";

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
