package com.calverex.goodsmodule.data.bean;

/**
 * Shop address printed on the share poster.
 */
public class GoodsShareBean {

    /**
     * This is null unless present, so guard it before printing it on the poster.
     */
    private String address;

    public String getAddress() {
        return address;
    }
}
