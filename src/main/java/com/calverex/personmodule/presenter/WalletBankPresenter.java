/*
 * Sends a pay password to PersonRepository's checkPayPassword and reports the server's string
 * reply, or the failure with its error code, to a PaymentListView. The password is passed on as
 * given, with no empty or length check here, and onBusy is shown before every request.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.wallet.PaymentListView;

/**
 * Presenter that checks the pay password.
 */
public class WalletBankPresenter extends BasePresenter<PaymentListView> {

    public WalletBankPresenter(PaymentListView view) {
        super(view);
    }

    /**
     * Calls checkPayPassword, and the result goes to onSuccess.
     */
    public void checkPayPassword(String password) {
        view.onBusy();
        PersonRepository.getInstance().checkPayPassword(password, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                view.onSuccess(stringBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
