package com.calverex.goodsmodule.data.bean;

/**
 * Answer of a cart add: the cart row id (on status 402 a comma list of ids).
 */
public class IdBean {

    /**
     * Either one id or, on status 402, several ids joined by commas. Split the value before using
     * it as a single id.
     */
    private String id;

    public String getId() {
        return id;
    }
}
