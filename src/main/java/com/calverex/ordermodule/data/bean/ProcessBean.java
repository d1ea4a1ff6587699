/*
 * Holds one immutable time and description pair for an after-sale timeline.
 */
package com.calverex.ordermodule.data.bean;

/**
 * One step of an after-sale timeline.
 */
public class ProcessBean {

    private String time;
    private String desc;

    /**
     * Both values are fixed at construction; there are no setters.
     */
    public ProcessBean(String time, String desc) {
        this.time = time;
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }
}
