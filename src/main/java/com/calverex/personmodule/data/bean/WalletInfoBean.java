package com.calverex.personmodule.data.bean;

import java.io.Serializable;

/**
 * The wallet: balance that can be withdrawn, frozen balance and the safe phone.
 */
public class WalletInfoBean implements Serializable {

    /**
     * Serializable so the wallet screens can pass it as an Intent extra.
     */
    private String activeFee;
    private String frozenFee;
    private String safePhone;

    public String getActiveFee() {
        return activeFee;
    }

    public String getFrozenFee() {
        return frozenFee;
    }

    public String getSafePhone() {
        return safePhone;
    }

    /**
     * Only the safe phone is settable, so a rebind can update the held copy.
     */
    public void setSafePhone(String safePhone) {
        this.safePhone = safePhone;
    }
}
