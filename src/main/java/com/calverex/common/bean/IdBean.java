package com.calverex.common.bean;

/**
 * Answer carrying the id of a created or changed record.
 */
public class IdBean {

    /**
     * Kept as a string as sent.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
