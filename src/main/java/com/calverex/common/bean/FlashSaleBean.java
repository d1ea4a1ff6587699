/*
 * All five fields are strings, so callers convert them. A startAt of "60" parses to the long 60,
 * and 60 times 1000 gives 60000 milliseconds. Status is compared as text, as with
 * "0".equals(status), which also copes with null.
 */
package com.calverex.common.bean;

/**
 * ext of a flash-sale SKU; times are unix seconds, status "0" = not started.
 */
public class FlashSaleBean {

    private String price;
    private String startAt;
    private String endAt;
    private String time;
    private String status;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
