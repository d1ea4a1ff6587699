package com.calverex.personmodule.data.bean;

import java.util.List;

/**
 * What a withdrawal starts from: the accounts, the balance and the safe phone the code goes to.
 */
public class WillCashBean {

    /**
     * Reuses AccountListBean's row type; stays null when the answer has no accounts.
     */
    private List<AccountListBean.ListBean> account;
    /**
     * The withdrawable balance, as a string.
     */
    private String activeFee;
    private String safePhone;

    public List<AccountListBean.ListBean> getAccount() {
        return account;
    }

    public String getActiveFee() {
        return activeFee;
    }

    public String getSafePhone() {
        return safePhone;
    }
}
