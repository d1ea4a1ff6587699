package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;

/**
 * Named a presenter but extends BaseView; adds a code-sent hook and an inline tips message.
 */
public interface PaymentListPresenter extends BaseView<String> {
    void onCodeSent();
    void showTips(String tips);
}
