/*
 * Holds the store card: shop and contact names, phone, region, the mobile mall address and a list
 * of shop pictures.
 */
package com.calverex.personmodule.data.bean;

import java.util.List;

/**
 * The store card: names, phone, region, mobile mall address and shop pictures.
 */
public class CardBean {

    private String storeName;
    private String contactName;
    private String mobile;
    private String region;
    /**
     * The mobile mall address kept as plain text.
     */
    private String wap;
    private List<ShopfrontBean> shopfront;

    public String getStoreName() {
        return storeName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getWap() {
        return wap;
    }

    public List<ShopfrontBean> getShopfront() {
        return shopfront;
    }

    /**
     * One shop picture, given only by its url.
     */
    public static class ShopfrontBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
