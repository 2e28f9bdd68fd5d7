/*
 * Splits cost items into a paid list and an unpaid list, both starting as empty ArrayLists so
 * callers can iterate before anything is set. The getters hand out the live lists, and the setters
 * replace them outright.
 */
package com.prirator.mm.entity.paybean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cost items: paid ones and ones to pay.
 */
public class PayCostBean {
    private List<PayCostDetailForDisplay> paymentBody = new ArrayList<PayCostDetailForDisplay>();
    private List<PayCostDetailForDisplay> unPaymentBody = new ArrayList<PayCostDetailForDisplay>();

    public List<PayCostDetailForDisplay> getPaymentBody() {
        return paymentBody;
    }

    public void setPaymentBody(List<PayCostDetailForDisplay> paymentBody) {
        this.paymentBody = paymentBody;
    }

    public List<PayCostDetailForDisplay> getUnPaymentBody() {
        return unPaymentBody;
    }

    public void setUnPaymentBody(List<PayCostDetailForDisplay> unPaymentBody) {
        this.unPaymentBody = unPaymentBody;
    }
}
