/*
 * Holds three string fields of a pre-order SKU with plain getters and setters and no checks.
 */
package com.calverex.common.bean;

/**
 * ext of a pre-order SKU; deliverDay is the delivery time in days.
 */
public class PreserverBean {

    private String price;
    /**
     * A string, so adding it to a date needs Integer.parseInt first, which throws on an empty or
     * non-numeric value.
     */
    private String deliverDay;
    private String status;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeliverDay() {
        return deliverDay;
    }

    public void setDeliverDay(String deliverDay) {
        this.deliverDay = deliverDay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
