package com.calverex.goodsmodule.data.bean;

/**
 * Number of goods in the cart.
 */
public class CarTotalBean {

    /**
     * The count arrives as text, so parse it before any arithmetic.
     */
    private String total;

    public String getTotal() {
        return total;
    }
}
