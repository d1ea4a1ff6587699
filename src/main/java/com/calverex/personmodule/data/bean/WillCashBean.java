package com.calverex.personmodule.data.bean;

import java.util.List;

/**
 * What a withdrawal starts from: the accounts, the balance and the safe phone the code goes to.
 */
public class WillCashBean {

    private List<AccountListBean.ListBean> account;
    private String activeFee;
    private String safePhone;

    public List<AccountListBean.ListBean> getAccount() {
        return account;
    }

    public void setAccount(List<AccountListBean.ListBean> account) {
        this.account = account;
    }

    public String getActiveFee() {
        return activeFee;
    }

    public void setActiveFee(String activeFee) {
        this.activeFee = activeFee;
    }

    public String getSafePhone() {
        return safePhone;
    }

    public void setSafePhone(String safePhone) {
        this.safePhone = safePhone;
    }
}
