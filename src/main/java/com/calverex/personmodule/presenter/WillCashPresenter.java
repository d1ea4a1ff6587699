/*
 * Drives a withdrawal: it loads withdrawal data, sends an SMS code, and submits the withdrawal to
 * a chosen account. The load reports through onSuccess and onFailure. The code and submit steps
 * mark the view busy and pass the response to onCodeSent or onWithdrawSubmitted. On failure they
 * call onActionFailed with a number for the failed step and drop the message.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.AccountListBean;
import com.calverex.personmodule.data.bean.WillCashBean;
import com.calverex.personmodule.view.wallet.WillCashView;

public class WillCashPresenter extends BasePresenter<WillCashView> {
    public WillCashPresenter(WillCashView view) {
        super(view);
    }

    public void loadWillCash() {
        view.onRequestStart();
        PersonRepository.getInstance().getWillCash(new ResultCallback<WillCashBean>() {
            @Override
            public void onResult(BaseBean<WillCashBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    public void sendVerifyCode(String phone) {
        view.onBusy();
        // phone is sent unchecked here, unlike the check in PhoneBindPresenter.
        CommonManager.getInstance().sendSms(phone, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onCodeSent(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                // 1: sending the code failed
                view.onActionFailed(1);
            }
        });
    }

    public void submitWillCash(AccountListBean.ListBean b, String money, String smsCode) {
        view.onBusy();
        // Only the account's id is sent, so b must be non-null. money and smsCode go as given.
        PersonRepository.getInstance().applyWithdrawal(b.getId(), money, smsCode, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onWithdrawSubmitted(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                // 2: submitting the withdrawal failed
                view.onActionFailed(2);
            }
        });
    }
}
