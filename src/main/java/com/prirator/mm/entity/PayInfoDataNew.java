package com.prirator.mm.entity;

/**
 * Answer of the Alipay pay screen: the signature string it hands back (none when unpaid).
 */
public class PayInfoDataNew {

    private String signStr;

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }
}
