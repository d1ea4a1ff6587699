package com.calverex.paymodule.data.bean;

/**
 * An order made from the mall cart: the trade to pay.
 */
public class GenerateOrderBean {

    /**
     * tradeId is the only field; it stays null if absent.
     */
    private String tradeId;

    public String getTradeId() {
        return tradeId;
    }
}
