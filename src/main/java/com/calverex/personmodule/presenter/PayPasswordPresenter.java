/*
 * Drives setting a payment password: it sends an SMS code through CommonManager, then saves the
 * new password with that code through PersonRepository. Its view type is PaymentListPresenter,
 * which receives onBusy, onCodeSent, showTips, onSuccess and onFailure. Both methods check their
 * input before showing onBusy, so a rejected input shows a tip or toast and starts no request.
 */
package com.calverex.personmodule.presenter;

import android.text.TextUtils;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.RegexUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.wallet.PaymentListPresenter;

public class PayPasswordPresenter extends BasePresenter<PaymentListPresenter> {

    public PayPasswordPresenter(PaymentListPresenter view) {
        super(view);
    }

    public void sendVerifyCode(String account) {
        // The number must be non-empty and pass RegexUtils.isMobile. TextUtils.isEmpty runs first,
        // so a null or empty account never reaches the regex check.
        if (!TextUtils.isEmpty(account) && RegexUtils.isMobile(account)) {
            view.onBusy();
            CommonManager.getInstance().sendSms(account, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> stringBaseBean) {
                    // A success calls onCodeSent and passes on no SMS response data.
                    view.onCodeSent();
                }

                @Override
                public void onFailure(String message, int errorCode) {
                    view.onFailure(message, errorCode);
                }
            });
        } else {
            // A bad number is reported through the view's showTips, not as a toast the way
            // setPayPassword reports its rule.
            view.showTips(App.getStringById(R.string.mine_input_right_mobile));
        }
    }

    public void setPayPassword(String mobile, String verifyCode, String realName, String newPayPassword, String confirmNewPayPassword) {
        // Both password fields must be at least 6 characters: "123456" in both passes, while
        // "12345" in either one shows the limit toast. Neither may be null, since length() is
        // called on both. mobile, verifyCode and realName are passed on unchecked.
        if (newPayPassword.length() >= 6 && confirmNewPayPassword.length() >= 6) {
            view.onBusy();
            PersonRepository.getInstance().saveBalancePay(mobile, verifyCode, realName,
                    newPayPassword, confirmNewPayPassword, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(BaseBean<String> stringBaseBean) {
                            view.onSuccess(stringBaseBean);
                        }

                        @Override
                        public void onFailure(String message, int errorCode) {
                            view.onFailure(message, errorCode);
                        }
                    });
        } else {
            ToastUtils.showLong(App.getStringById(R.string.mine_setting_pay_pwd_limit_six));
        }
    }
}
