/*
 * Holds a single orderId string, which reads empty until set.
 */
package com.prirator.mm.entity.paybean;

/**
 * The order a pre-order made.
 */
public class OrderOrderInfo {
    private String orderId = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
