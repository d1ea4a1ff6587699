/*
 * Holds the distributor data the edit screen is filled from: contact, store, address, rate,
 * status, region parts and shop pictures.
 */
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
    /**
     * Text as received; no range is checked here.
     */
    private String rate;
    /**
     * Only the values 1 and 2 have a meaning given in this class.
     */
    private int status;
    private String province;
    private String city;
    private String district;
    private List<ShopfrontBean> shopfront;

    public String getMobile() {
        return mobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getRate() {
        return rate;
    }

    public int getStatus() {
        return status;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<ShopfrontBean> getShopfront() {
        return shopfront;
    }

    /**
     * Each picture carries both a path and a url string.
     */
    public static class ShopfrontBean {

        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }
}
