/*
 * Describes one message as a bean of text fields and maps its group type to an icon.
 * getMsgDefaultTitlePicResId switches on msgGroupType and returns a drawable resource id from the
 * app's R class, so a list can pick an icon without reading the message's text.
 */
package com.prirator.mm.entity;

import com.prirator.jshtcm.R;

/**
 * A message to the user, of a group type: 1 health tips, 2 bookings, 3 reports, 4 visit reminders, 5 payments.
 */
public class UserMsgInfo {
    private String msgId = "";
    private String flow = "";
    private String hospitalCode = "";
    private String msgGroupType = "";
    private String msgTitle = "";
    private String msgContent = "";
    private String crtTime = "";
    /**
     * The unread count is text, not a number, so a caller must parse it before counting or
     * comparing.
     */
    private String unReadNum = "";

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getMsgGroupType() {
        return msgGroupType;
    }

    public void setMsgGroupType(String msgGroupType) {
        this.msgGroupType = msgGroupType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * The icon of the message's group type; 0 for a type without one.
     */
    public int getMsgDefaultTitlePicResId() {
        // A switch on a string calls equals on msgGroupType, so the field must be non-null; its ""
        // default falls through to the default case. Matching is exact, so " 2" and "02" get no
        // icon.
        switch (msgGroupType) {
            case "1":
                return R.drawable.icon_health_tips;
            case "2":
                return R.drawable.icon_my_register_msg;
            case "3":
                return R.drawable.icon_my_report_msg;
            case "4":
                return R.drawable.icon_my_diagnose_msg;
            case "5":
                return R.drawable.icon_my_pay_msg;
            // 0 is never a valid resource id on Android, so it tells the caller there is no icon
            // to show.
            default:
                return 0;
        }
    }
}
