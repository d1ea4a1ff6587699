package com.calverex.common.bean;

/**
 * A bank the wallet knows: id as the server sends it, display name and logo.
 */
public class BankInfo {

    /**
     * id must match the server's value; resId is a drawable bundled with the app.
     */
    private String id;
    private String name;
    private int resId;

    public BankInfo(String id, String name, int resId) {
        this.id = id;
        this.name = name;
        this.resId = resId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
