/*
 * Holds a list of appeal review records whose values arrive as strings, and maps each record's raw
 * status code to the State enum. UserState is a non-static inner class, so each record is created
 * through an AppealHis instance. getStatus looks the code up through State.get on every call
 * instead of storing the result.
 */
package com.prirator.mm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppealHis implements Serializable {

    /**
     * Starts as an empty list, but the setter stores whatever it is given, including null.
     */
    private List<UserState> userStateList = new ArrayList<UserState>();

    public List<UserState> getUserStateList() {
        return userStateList;
    }

    public void setUserStateList(List<UserState> userStateList) {
        this.userStateList = userStateList;
    }

    /**
     * Each constant carries the status code it is matched against; 有误 holds the empty code and is
     * also the fallback for codes that match nothing.
     */
    public enum State {
        申诉中("0"), 驳回("2"), 通过("1"), 有误("");
        private String sign = "";

        private State(String sign) {
            this.sign = sign;
        }

        public String getSign() {
            return sign;
        }

        /**
         * Walks the constants in declaration order and returns the first whose code equals the
         * argument. A null or unknown code, such as "5", matches nothing and ends at 有误. An empty
         * code "" also gives 有误, but through the loop, since that is 有误's own code.
         */
        public static State get(String sign) {
            State[] enums = State.values();
            for (State status : enums) {
                if (status.getSign().equals(sign)) {
                    return status;
                }
            }
            return State.有误;
        }
    }

    /**
     * Every field defaults to an empty string, so each getter returns "" rather than null until
     * its setter runs.
     */
    public class UserState implements Serializable {
        /*** 审核原因 */
        private String auditMsg = "";
        /*** 审核状态 */
        private String auditStatus = "";
        /*** 联系方式 */
        private String contactPhone = "";
        /*** 创建时间 */
        private String createTime = "";
        /*** 创建时间 */
        private String crtTime = "";
        /*** 身份证绑定信息 */
        private String idNo = "";
        /*** 备注 */
        private String stateMsg = "";
        /*** 修改时间 */
        private String updateTime = "";
        /*** 修改时间 */
        private String uptTime = "";
        /*** 身份证图片URL */
        private String usPicUrl = "";
        /*** 修改用户 */
        private String userName = "";

        public String getAuditMsg() {
            return auditMsg;
        }

        public void setAuditMsg(String auditMsg) {
            this.auditMsg = auditMsg;
        }

        /**
         * Derived from auditStatus each time: "2" gives 驳回, and any code State does not list gives
         * 有误.
         */
        public State getStatus() {
            return State.get(auditStatus);
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public void setCrtTime(String crtTime) {
            this.crtTime = crtTime;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getStateMsg() {
            return stateMsg;
        }

        public void setStateMsg(String stateMsg) {
            this.stateMsg = stateMsg;
        }

        public String getUptTime() {
            return uptTime;
        }

        public void setUptTime(String uptTime) {
            this.uptTime = uptTime;
        }

        public String getUsPicUrl() {
            return usPicUrl;
        }

        public void setUsPicUrl(String usPicUrl) {
            this.usPicUrl = usPicUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
