package com.calverex.personmodule.data.bean;

/**
 * The allowed range of a distributor's mark-up rate.
 */
public class RangeBean {

    /**
     * Both bounds come as strings; parse them before comparing a rate.
     */
    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
