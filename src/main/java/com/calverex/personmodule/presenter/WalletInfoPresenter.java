/*
 * Loads wallet data with no arguments. It marks the view busy and passes the repository result to
 * onSuccess or the message and error type to onFailure.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.WalletInfoBean;
import com.calverex.personmodule.view.wallet.WalletInfoView;

public class WalletInfoPresenter extends BasePresenter<WalletInfoView> {

    public WalletInfoPresenter(WalletInfoView view) {
        super(view);
    }

    /**
     * onBusy is called before the request on every call; there is no first-load flag here.
     */
    public void loadWalletInfo() {
        view.onBusy();
        // Each call sends its own request, so two quick calls give two onSuccess or onFailure
        // callbacks.
        PersonRepository.getInstance().getWalletInfo(new ResultCallback<WalletInfoBean>() {
            @Override
            public void onResult(BaseBean<WalletInfoBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
