package com.calverex.personmodule.data.bean;

import java.util.List;

/**
 * A distributor as the edit screen fills it; status 1 normal, 2 frozen.
 */
public class EditDistributorBean {

    private String mobile;
    private String contactName;
    private String storeName;
    private String address;
    private String rate;
    private int status;
    private String province;
    private String city;
    private String district;
    private List<ShopfrontBean> shopfront;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<ShopfrontBean> getShopfront() {
        return shopfront;
    }

    public void setShopfront(List<ShopfrontBean> shopfront) {
        this.shopfront = shopfront;
    }

    public static class ShopfrontBean {

        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
