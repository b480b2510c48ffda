/*
 * Empty payment bean with no fields or methods.
 */
package com.melvevex.testpay.bean;

public class PaymentBean {
}
