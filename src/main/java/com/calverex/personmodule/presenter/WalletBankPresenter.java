package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.wallet.PaymentListView;

/**
 * Presenter that acts on a bound bank card.
 */
public class WalletBankPresenter extends BasePresenter<PaymentListView> {

    public WalletBankPresenter(PaymentListView presenter) {
        super(presenter);
    }

    /**
     * Calls checkPayPassword, and the result goes to onSuccess.
     */
    public void bindBankCard(String bankCardId) {
        presenter.onBusy();
        PersonRepository.getInstance().checkPayPassword(bankCardId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                presenter.onSuccess(stringBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                presenter.onFailure(message, errorCode);
            }
        });
    }
}
