package com.calverex.paymodule.data.bean;

/**
 * The account's stock warning: rows whose stock is below it are marked.
 */
public class StockWaringBean {

    /**
     * Read as an int; StockWarningActivity shows it with String.valueOf.
     */
    private int warning;

    public int getWarning() {
        return warning;
    }
}
