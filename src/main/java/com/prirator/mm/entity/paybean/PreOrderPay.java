/*
 * Describes how a booked order is paid, wrapped in a Body that holds the order id, the pay
 * configs, the listed pay detail lines and an optional third-party amount. Setting the third-party
 * amount to a positive number also builds a separate detail line for it. getOrderPayList then
 * joins the listed lines and that line into one new list. The fee is tested only when it is set,
 * so a later zero or bad fee leaves an earlier third-party line in place.
 */
package com.prirator.mm.entity.paybean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约连接支付
 *      1. 支持多种医疗卡支付
 *      2. 支持第三方支付
 */
public class PreOrderPay implements Serializable {
    
    private static final long serialVersionUID = 2574983701139572191L;
    private Body             body           = new Body();
    
    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
    
    
    /**
     * Body is an inner class rather than a static one, so each Body refers to its enclosing
     * PreOrderPay and can only be built through one.
     */
    public class Body implements Serializable {
        
        private static final long      serialVersionUID = -4745670509519764365L;
        private String                 orderId          = "";
        private List<OrderPayconfig>   orderPayconfigs  = new ArrayList<OrderPayconfig>();
        private List<OrderPaydetail>   orderPaydetails  = new ArrayList<OrderPaydetail>();
        /**
         * Unlike the other fields this starts as null, so gitThirdPayFeeF gives -1 and
         * needThirdPay gives false until it is set.
         */
        private String                 thirdPayFee;                                          // 第三方支付金额
        /**
         * The third-party line is kept apart from orderPaydetails and is added only when
         * getOrderPayList builds its result.
         */
        private OrderPaydetail         orderPaydetail;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public List<OrderPayconfig> getOrderPayconfigs() {
            return orderPayconfigs;
        }

        public void setOrderPayconfigs(List<OrderPayconfig> orderPayconfigs) {
            this.orderPayconfigs = orderPayconfigs;
        }

        public List<OrderPaydetail> getOrderPaydetails() {
            return orderPaydetails;
        }

        public void setOrderPaydetails(List<OrderPaydetail> orderPaydetails) {
            this.orderPaydetails = orderPaydetails;
        }
        
        /**
         * A null info object is ignored and the current orderId is kept.
         */
        public void setOrderOrderInfo(OrderOrderInfo orderOrderInfo) {
            if(orderOrderInfo != null) {
                this.orderId = orderOrderInfo.getOrderId();
            }
        }

        public String getThirdPayFee() {
            return thirdPayFee;
        }
        
        /**
         * Parse failures, including null, fall back to -1.0f. For example, "30" gives 30.0f and ""
         * gives -1.0f.
         */
        public float gitThirdPayFeeF() {
            float fee = -1.0f;
            try {
                fee = Float.valueOf(thirdPayFee);
            } catch (Exception e) {
            }
            return fee;
        }
        
        /**
         * True only for amounts above zero: "0.00" gives false, and so does "x", because its -1
         * sentinel is below zero.
         */
        public boolean needThirdPay() {
            return gitThirdPayFeeF() > 0.0f;
        }

        public void setThirdPayFee(String thirdPayFee) {
            this.thirdPayFee = thirdPayFee;
            // The detail line is replaced only when the new fee is positive, and it carries the
            // fee text unchanged.
            if(needThirdPay()) {
                sitThreadPayDetail(new OrderPaydetail(OrderPayconfig.Stale.支付宝, getThirdPayFee()));
            }
        }

        public OrderPaydetail getThreadPayDetail() {
            return orderPaydetail;
        }

        public void sitThreadPayDetail(OrderPaydetail orderPaydetail) {
            this.orderPaydetail = orderPaydetail;
        }
        
        /**
         * 获取支付单列表（含第三方支付单）
         */
        public List<OrderPaydetail> getOrderPayList() {
            // A fresh list is built on each call, so adding to the result does not change the
            // stored lists, and the third-party line always comes last.
            List<OrderPaydetail> orderPayList = new ArrayList<OrderPaydetail>();
            orderPayList.addAll(orderPaydetails);
            if(orderPaydetail != null) {
                orderPayList.add(orderPaydetail);
            }
            return orderPayList;
        }
        
        
    }
    
    
}
