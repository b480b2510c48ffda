package com.melvevex.testpay.bean;

public class OrderBean {
    private String orderNo;
    /**
     * In hundredths, e.g. 12345 is 123.45; null when the gateway sends none.
     */
    private Long totalAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }
}
