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
    private String wap;
    private List<ShopfrontBean> shopfront;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getWap() {
        return wap;
    }

    public void setWap(String wap) {
        this.wap = wap;
    }

    public List<ShopfrontBean> getShopfront() {
        return shopfront;
    }

    public void setShopfront(List<ShopfrontBean> shopfront) {
        this.shopfront = shopfront;
    }

    public static class ShopfrontBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
