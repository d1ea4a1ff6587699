/*
 * Holds one set of time, price, delivery and status values as plain strings, with a getter and
 * setter for each and no logic between them. Nothing parses, validates or links the fields, so
 * callers must convert dates and amounts and keep related values in step themselves. Implementing
 * Serializable lets an instance go through standard Java serialization as long as every field
 * stays a String or another serializable type.
 */
package com.calverex.common.bean;

import java.io.Serializable;

public class ExtBean implements Serializable {

    /**
     * The start/end pair is stored apart from the presell and final windows, and no setter checks
     * that a start comes before its stop.
     */
    private String startAt;
    private String endAt;
    private String time;
    private String presellStartAt;
    private String presellStopAt;
    /**
     * finalPrice, discount and price are separate strings; setting one never recomputes another.
     */
    private String finalPrice;
    private String finalStartAt;
    private String finalStopAt;
    /**
     * deliverDayTxt and deliverDay are set independently, so changing one leaves the other as it
     * was.
     */
    private String deliverDayTxt;
    private String deliverDay;
    private String status;
    private String discount;
    private String price;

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

    public String getPresellStartAt() {
        return presellStartAt;
    }

    public void setPresellStartAt(String presellStartAt) {
        this.presellStartAt = presellStartAt;
    }

    public String getPresellStopAt() {
        return presellStopAt;
    }

    public void setPresellStopAt(String presellStopAt) {
        this.presellStopAt = presellStopAt;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getFinalStartAt() {
        return finalStartAt;
    }

    public void setFinalStartAt(String finalStartAt) {
        this.finalStartAt = finalStartAt;
    }

    public String getFinalStopAt() {
        return finalStopAt;
    }

    public void setFinalStopAt(String finalStopAt) {
        this.finalStopAt = finalStopAt;
    }

    public String getDeliverDayTxt() {
        return deliverDayTxt;
    }

    public void setDeliverDayTxt(String deliverDayTxt) {
        this.deliverDayTxt = deliverDayTxt;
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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
