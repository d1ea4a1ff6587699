package com.calverex.loginmodule.data.bean;

/**
 * Answer of a login: the session token, the account status (1 normal, 2 frozen), the distributor
 * id and the region ids of the account.
 */
public class LoginBean {

    private String token;
    /**
     * 0 when the answer has no status, which is neither normal nor frozen.
     */
    private int status;
    private String distributor_id;
    private String province;
    private String city;
    private String district;

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public String getDistributor_id() {
        return distributor_id;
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
}
