/*
 * Carries the id, serial number, total and payment type shown once an order is paid. It is
 * Serializable so it can be handed to the result screen.
 */
package com.calverex.ordermodule.data.bean;

import java.io.Serializable;

/**
 * Summary shown on the result page: the order and how it was paid.
 */
public class PaySuccessBean implements Serializable {

    private String id;
    private String sn;
    private String totalFee;
    private String paymentType;

    public String getId() {
        return id;
    }

    /**
     * Setters exist for id, sn and totalFee, so the summary can also be built in code.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Has no setter, so paymentType is only set when the bean is filled from an answer; a bean
     * built in code returns null here.
     */
    public String getPaymentType() {
        return paymentType;
    }
}
