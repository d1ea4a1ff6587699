/*
 * Price, discount and status are kept as the strings the server sends, so callers parse them
 * before any arithmetic or comparison.
 */
package com.calverex.common.bean;

/**
 * ext of a clearance SKU.
 */
public class ClearBean {

    private String price;
    private String discount;
    private String status;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
