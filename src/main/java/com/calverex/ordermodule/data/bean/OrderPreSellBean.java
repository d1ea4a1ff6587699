/*
 * Holds the deposit and final-payment windows and prices of a pre-sale order, all read-only once
 * filled.
 */
package com.calverex.ordermodule.data.bean;

/**
 * Pre-sale terms kept in an order's ext JSON; times in seconds.
 */
public class OrderPreSellBean {

    /**
     * Seconds, not milliseconds; multiply by 1000 before comparing with
     * System.currentTimeMillis(). An absent value stays 0.
     */
    private long presellStartAt;
    private long presellStopAt;
    private long finalStartAt;
    private long finalStopAt;
    private long time;
    /**
     * Prices are text and need parsing before use in arithmetic.
     */
    private String depositPrice;
    private String finalPrice;

    public long getPresellStartAt() {
        return presellStartAt;
    }

    public long getPresellStopAt() {
        return presellStopAt;
    }

    public long getFinalStartAt() {
        return finalStartAt;
    }

    public long getFinalStopAt() {
        return finalStopAt;
    }

    public long getTime() {
        return time;
    }

    public String getDepositPrice() {
        return depositPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }
}
