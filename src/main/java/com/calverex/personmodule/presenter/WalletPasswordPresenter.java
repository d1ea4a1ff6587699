package com.calverex.personmodule.presenter;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.wallet.ResultView;

/**
 * Presenter for sending the SMS code and checking it.
 */
public class WalletPasswordPresenter extends BasePresenter<ResultView> {

    public WalletPasswordPresenter(ResultView view) {
        super(view);
    }

    /**
     * The mobile number is sent without any check here; a success goes to showResult, separate
     * from the code check's result.
     */
    public void requestSmsCode(String mobile) {
        view.onBusy();
        CommonManager.getInstance().sendSms(mobile, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                view.showResult(stringBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }

    /**
     * Both the phone number and the SMS code are passed on without any check in this method.
     */
    public void checkSendPay(String phone, String code) {
        view.onBusy();
        PersonRepository.getInstance().checkSendPay(phone, code, new ResultCallback<String>() {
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
