package com.melvevex.testpay.bean;

public class OrderReqBean {

    /**
     * Always "daily", as in {@link PaymentReqBean}.
     */
    private String environment = "daily";
    private String payToken;

    public OrderReqBean(String payToken) {
        this.payToken = payToken;
    }
}
