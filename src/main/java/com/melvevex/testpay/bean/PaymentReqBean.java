/*
 * Mutable request bean holding a pay token, an integer pay status and an environment name, set
 * through the constructor and setters.
 */
package com.melvevex.testpay.bean;

public class PaymentReqBean {

    /**
     * Stays "daily" unless setEnvironment replaces it; the constructor leaves it untouched.
     */
    private String environment = "daily";
    private String payToken;
    private Integer payStatus;

    public PaymentReqBean(String payToken, Integer payStatus) {
        this.payToken = payToken;
        this.payStatus = payStatus;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }
}
