/*
 * Read-only holder filled from JSON. It has nine text fields for the store, contact, region and
 * address, and seven UploadBean pictures. Gson binds the snake_case keys named in the
 * SerializedName annotations. province, city, district, address and message bind by their own
 * names. There are only getters, so the object is used as read after parsing.
 */
package com.calverex.loginmodule.data.bean;

import com.calverex.common.bean.UploadBean;
import com.google.gson.annotations.SerializedName;

/**
 * The store profile kept for the audit: store and contact, region ids ("0" when none), address,
 * the seven pictures and the reason of a failed audit.
 */
public class InforBean {

    private String province;
    private String city;
    private String district;
    /**
     * Each SerializedName carries the JSON key. The Java field can be renamed freely, but the
     * annotation value must stay equal to the key in the answer.
     */
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("contact_name")
    private String contactName;
    @SerializedName("contact_phone")
    private String contactPhone;
    @SerializedName("store_sale")
    private String storeSale;
    private String address;
    private String message;
    /**
     * Each picture is an UploadBean object rather than a path string, and any of them is null when
     * its key is absent.
     */
    @SerializedName("business_license")
    private UploadBean businessLicense;
    @SerializedName("store_shopfront")
    private UploadBean storeShopfront;
    @SerializedName("store_inside")
    private UploadBean storeInside;
    @SerializedName("contact_identity_front")
    private UploadBean contactIdentityFront;
    @SerializedName("contact_identity_back")
    private UploadBean contactIdentityBack;
    @SerializedName("business_card")
    private UploadBean businessCard;
    @SerializedName("qr_code")
    private UploadBean qrCode;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getStoreSale() {
        return storeSale;
    }

    public String getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }

    public UploadBean getBusinessLicense() {
        return businessLicense;
    }

    public UploadBean getStoreShopfront() {
        return storeShopfront;
    }

    public UploadBean getStoreInside() {
        return storeInside;
    }

    public UploadBean getContactIdentityFront() {
        return contactIdentityFront;
    }

    public UploadBean getContactIdentityBack() {
        return contactIdentityBack;
    }

    public UploadBean getBusinessCard() {
        return businessCard;
    }

    public UploadBean getQrCode() {
        return qrCode;
    }
}
