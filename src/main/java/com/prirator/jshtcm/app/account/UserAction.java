/*
 * Plain holder of an action code with an ID number and a phone number; each field stays null until
 * its setter runs.
 */
package com.prirator.jshtcm.app.account;

/**
 * What ValidateDialog is doing: action "1" registers, "2" resets the password.
 */
public class UserAction {

    private String action;
    private String idNo;
    private String phoneNumber;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
