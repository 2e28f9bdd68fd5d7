/*
 * Carries the outcome of a payment: trade status and time, a name, the department, the total fee
 * and a list of Tips. All strings start empty and tips starts as an empty ArrayList, so a result
 * with nothing filled in can still be read without null checks. CREATOR is built by
 * JsonParcelable.Creator from the class itself.
 */
package com.prirator.mm.entity.paybean;

import com.prirator.mm.entity.JsonParcelable;
import com.prirator.mm.entity.Tips;
import java.util.ArrayList;

/**
 * Result of a payment of cost items.
 */
public class PayResultInfo implements JsonParcelable {

    public static final Creator<PayResultInfo> CREATOR = new JsonParcelable.Creator<PayResultInfo>(PayResultInfo.class);

    private String tradeStatus = "";
    private String tradeTime = "";
    private String name = "";
    private String departmentName = "";
    private String totalFee = "";
    /**
     * Typed as ArrayList rather than List, so setTips accepts only ArrayList values.
     */
    private ArrayList<Tips> tips = new ArrayList<Tips>();

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public ArrayList<Tips> getTips() {
        return tips;
    }

    public void setTips(ArrayList<Tips> tips) {
        this.tips = tips;
    }
}
