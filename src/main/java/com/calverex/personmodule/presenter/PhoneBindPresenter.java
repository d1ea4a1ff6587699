/*
 * Sends an SMS code to a phone number, then binds that number using the code. Both methods check
 * their input first and show a toast on the first bad value. Only valid input marks the view busy
 * and starts a request. The code request goes through the common SMS service and reports
 * onSendSuccess, while the bind request goes to the repository and reports onSuccess. Both send
 * failures to onFailure.
 */
package com.calverex.personmodule.presenter;

import android.text.TextUtils;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.RegexUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.wallet.SendCodeView;

public class PhoneBindPresenter extends BasePresenter<SendCodeView> {

    public PhoneBindPresenter(SendCodeView view) {
        super(view);
    }

    /**
     * An empty or non-mobile number shows a toast and returns before onBusy, so no request and
     * no view callback happen.
     */
    public void sendSmsCode(String phone) {
        // isEmpty is tested first, so isMobile is never called with a null or empty phone.
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobile(phone)) {
            ToastUtils.showLong("请输入正确手机号码");
            return;
        }

        view.onBusy();
        CommonManager.getInstance().sendSms(phone, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onSendSuccess();
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    public void bindPhone(String phone,String smsCode) {
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobile(phone)) {
            ToastUtils.showLong("请输入正确手机号码");
            return;
        }

        // The phone is checked before the code, so when both are wrong only the phone toast shows.
        // The code's format is not checked.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showLong("请输入验证码");
            return;
        }

        view.onBusy();
        // The repository call here is savePhone, taking phone and smsCode.
        PersonRepository.getInstance().savePhone(phone, smsCode, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
