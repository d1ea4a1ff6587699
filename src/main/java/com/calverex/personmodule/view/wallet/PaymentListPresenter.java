package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;

/**
 * Named a presenter but extends BaseView; adds a save hook and loads by filter code.
 */
public interface PaymentListPresenter extends BaseView<String> {
    void onSave();
    void loadPayments(String code);
}
