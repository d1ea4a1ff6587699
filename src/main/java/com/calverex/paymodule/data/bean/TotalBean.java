package com.calverex.paymodule.data.bean;

/**
 * Number of rows in the purchase list.
 */
public class TotalBean {

    /**
     * Delivered inside a BaseBean to PurchaseListView.showTotal.
     */
    private int total;

    public int getTotal() {
        return total;
    }
}
