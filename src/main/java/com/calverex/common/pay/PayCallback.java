/*
 * Callback pair that a payment flow calls once it knows whether the payment went through.
 */
package com.calverex.common.pay;

public interface PayCallback {

    void onSuccess();

    void onFailure();

}
