package com.calverex.paymodule.data.bean;

/**
 * A purchase order made from the purchase list: the trade to pay.
 */
public class GeneratePurchaseOrderBean {

    /**
     * tradeId is the only field; it stays null if absent.
     */
    private String tradeId;

    public String getTradeId() {
        return tradeId;
    }
}
