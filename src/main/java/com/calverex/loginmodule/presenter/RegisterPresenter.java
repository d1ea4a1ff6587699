/*
 * Checks the registration form on the client and drives two network steps for a RegisterView:
 * sending an SMS code through CommonManager and submitting the account through LoginRepository.
 * Each failed check shows one tip via view.showTips and stops. Only a fully valid form calls
 * view.onBusy and starts a request, whose result goes to onCodeSent, onSuccess or onFailure on the
 * view.
 */
package com.calverex.loginmodule.presenter;

import android.text.TextUtils;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.IdBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.StringUtils;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.data.LoginRepository;
import com.calverex.loginmodule.view.RegisterView;

/**
 * 注册界面P层
 */

public class RegisterPresenter extends BasePresenter<RegisterView> {

    public RegisterPresenter(RegisterView view) {
        super(view);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone) {
        // An empty or null phone fails TextUtils.isEmpty first, so isPhoneNumber only sees
        // non-empty text.
        if (TextUtils.isEmpty(phone) || !StringUtils.isPhoneNumber(phone)) {
            view.showTips(App.getStringById(R.string.login_enter_phone));
        } else {
            view.onBusy();
            CommonManager.getInstance().sendSms(phone, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> bean) {
                    // The reply body is not inspected; any success simply tells the view the code
                    // went out.
                    view.onCodeSent();
                }

                @Override
                public void onFailure(String message, int errorCode) {
                    view.onFailure(message, errorCode);
                }
            });
        }
    }

    /**
     * 注册请求
     */
    public void register(String phone, String code, String password, String repassword) {
        if (TextUtils.isEmpty(phone) || !StringUtils.isPhoneNumber(phone)) {
            view.showTips(App.getStringById(R.string.login_enter_phone));
        } else {
            // Nesting fixes the order: phone, then code, then the password rules, then the match
            // between the two passwords.
            if (TextUtils.isEmpty(code)) {
                view.showTips(App.getStringById(R.string.login_enter_phone_verfiy_code));
            } else {
                // Only the first password is length-checked; the second must be non-empty and, by
                // the next check, equal to it, so it ends up the same length.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword) || !StringUtils.isLengthBetween(password, 6, 20)) {
                    view.showTips(App.getStringById(R.string.login_enter_pass));
                } else if (!password.equals(repassword)) {
                    // Example: "abc123" and "abc124" both pass the checks above and stop here with
                    // the mismatch tip.
                    view.showTips(App.getStringById(R.string.login_pass_mismatch));
                } else {
                    view.onBusy();
                    // Both passwords are sent, so the server receives the repeat field as well.
                    LoginRepository.getInstance().register(phone, code, password, repassword, new ResultCallback<IdBean>() {

                        @Override
                        public void onSuccess(BaseBean<IdBean> bean) {
                            view.onSuccess(bean);
                        }

                        @Override
                        public void onFailure(String message, int errorCode) {
                            view.onFailure(message, errorCode);
                        }
                    });
                }
            }
        }
    }
}
