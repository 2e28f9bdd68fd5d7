/*
 * Holds one payment line for an order: a pay code, a fee and a name, all kept as strings that
 * start empty. The second constructor takes its code from an OrderPayconfig.Stale constant.
 * gitPayName turns the stored code back into a label by searching the Stale constants. gitPayFeeF
 * reads the fee text as a number.
 */
package com.prirator.mm.entity.paybean;

import java.io.Serializable;

public class OrderPaydetail implements Serializable{

    private static final long serialVersionUID = -254631741603099858L;
    private String  payCode         = "";
    private String  payFee          = "";
    private String  payName         = "";

    public OrderPaydetail() {};
    
    /**
     * Only the code and fee are filled in here, so payName stays empty.
     */
    public OrderPaydetail(OrderPayconfig.Stale stale, String payFee) {
        payCode = stale.getCode();
        this.payFee = payFee;
    }

    public String getPayCode() {
        return payCode;
    }

    /**
     * Scans the Stale constants in declaration order and uses the first whose code equals payCode,
     * with no match giving an empty label. The label comes from the constant, not from the payName
     * field. The constant that setThirdPayFee uses is shown as "自费" instead of its name.
     */
    public String gitPayName() {
        for(OrderPayconfig.Stale stale : OrderPayconfig.Stale.values()) {
            if(stale.getCode().equals(payCode)) {
                return stale.equals(OrderPayconfig.Stale.支付宝)?"自费": stale.name();
            }
        }
        return "";
    }
    
    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayFee() {
        return payFee;
    }
    
    public float gitPayFeeF() {
        // Null, empty or non-numeric text makes Float.valueOf throw, and the catch keeps -1.0f.
        // For example, "12.5" gives 12.5f and "abc" gives -1.0f.
        float fee = -1.0f;
        try {
            fee = Float.valueOf(payFee);
        } catch (Exception e) {
        }
        return fee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
    
}
