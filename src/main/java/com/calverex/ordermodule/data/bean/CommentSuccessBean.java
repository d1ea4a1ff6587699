/*
 * Read-only answer to a posted review, giving the order sn and its total fee as strings.
 */
package com.calverex.ordermodule.data.bean;

/**
 * Answer of a submitted review.
 */
public class CommentSuccessBean {

    private String sn;
    private String totalFee;

    public String getSn() {
        return sn;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
