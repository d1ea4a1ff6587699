package com.calverex.common.bean;

/**
 * The ext payload of a push message: action names the event, id the record it concerns.
 */
public class PushBean {

    /**
     * Both fields are null when the payload lacks them; check action before dispatching on it.
     */
    private String action;
    private String id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
