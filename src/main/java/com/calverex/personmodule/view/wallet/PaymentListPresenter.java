package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;

/**
 * Named a presenter but extends BaseView; adds a code-sent hook and loads by filter code.
 */
public interface PaymentListPresenter extends BaseView<String> {
    void onCodeSent();
    void loadPayments(String code);
}
