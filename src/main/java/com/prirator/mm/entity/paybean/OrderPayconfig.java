package com.prirator.mm.entity.paybean;

/**
 * A way an order may be paid.
 */
public class OrderPayconfig {

    /**
     * The payment ways by their codes.
     */
    public enum Stale {
        支付宝("1");

        private final String code;

        Stale(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
