package com.prirator.mm.entity;

/**
 * The part every answer of the HSPS services shares: rspCode 1 means success, otherwise rspMsg
 * says why. A request that got no readable answer carries the NET_ERROR tip type.
 */
public class BasicBean {

    public static final int RSP_CODE_OK = 1;

    private int rspCode;
    private String rspMsg = "";
    private ErrorTips.Type errorTips = ErrorTips.Type.DEFAULT_NO_DATA;

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public ErrorTips.Type getErrorTips() {
        return errorTips;
    }

    public void setErrorTips(ErrorTips.Type errorTips) {
        this.errorTips = errorTips;
    }

    public boolean isOk() {
        return rspCode == RSP_CODE_OK;
    }
}
