package com.calverex.personmodule.data.bean;

import com.google.gson.Gson;

/**
 * A withdrawal account as kept in the JSON text of AccountListBean.ListBean.ext: bank id, holder, number.
 */
public class AccountBean {

    private String id;
    private String trueName;
    private String accountVal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getAccountVal() {
        return accountVal;
    }

    public void setAccountVal(String accountVal) {
        this.accountVal = accountVal;
    }

    /**
     * The JSON form, which is what ext holds and JsonUtils.fromJson reads back.
     */
    @Override
    public String toString() {
        // Gson writes the fields by their names and leaves out null ones; renaming a field changes
        // the stored JSON and stops older ext values from reading back.
        return new Gson().toJson(this);
    }
}
