/*
 * Holds one stored address for the edit screen: contact, the three region parts, street address
 * and a default flag. The fields and getters keep snake_case names.
 */
package com.calverex.personmodule.data.bean;

/**
 * One stored address, with region codes, for the edit screen.
 */
public class AddressDetailsBean {

    private String contact_name;
    private String contact_phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * An int flag as received; this class does not say which values mean default.
     */
    private int is_default;

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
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

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }
}
