package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * Answer of a restock request: status 1 carries the ids put on the purchase list.
 */
public class AppendStockBean {

    private int status;
    /**
     * Null when the answer carries no ids.
     */
    private List<String> ids;

    public int getStatus() {
        return status;
    }

    public List<String> getIds() {
        return ids;
    }
}
