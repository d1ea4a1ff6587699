/*
 * Holds three string fields of a pre-sale SKU with no logic; price and finalPrice are separate
 * values, and status is a string code.
 */
package com.calverex.common.bean;

/**
 * ext of a pre-sale SKU.
 */
public class PresellBean {

    /**
     * Prices are strings, so compare them only after parsing.
     */
    private String price;
    private String finalPrice;
    private String status;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
