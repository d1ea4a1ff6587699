/*
 * Holds one guide's mobile, nickname, status and region as read-only fields. There is no
 * constructor or setter, so each field keeps its default (null, or 0 for status) unless it is
 * filled from outside.
 */
package com.calverex.personmodule.data.bean;

/**
 * A shopping guide as the edit screen fills it; status 1 normal, 2 frozen.
 */
public class GuideDetailBean {

    private String mobile;
    private String nickname;
    /**
     * 0 is the int default when nothing fills status, and it is neither the normal nor the frozen
     * value.
     */
    private int status;
    private String province;
    private String city;
    private String district;

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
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
}
