/*
 * Validates the login form and, only when it passes, marks the view busy and sends the credentials
 * through LoginRepository, forwarding the outcome to the LoginView. On success the account name is
 * saved in the default SpUtils store before the view is told.
 */
package com.calverex.loginmodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.StringUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.data.LoginRepository;
import com.calverex.loginmodule.data.bean.LoginBean;
import com.calverex.loginmodule.view.LoginView;

/**
 * 登录界面P层
 */

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        super(view);
    }

    //登录操作
    public void login(final String account, String password) {
        // Checks run in order and only the first failing one shows a toast; "".equals matches the
        // empty string only, so a null account or password is not caught here.
        if ("".equals(account)) {
            ToastUtils.showLong(App.getStringById(R.string.login_input_accout));
        } else if ("".equals(password)) {
            ToastUtils.showLong(App.getStringById(R.string.login_input_pass));
        } else if (!StringUtils.isLengthBetween(password, 6, 20)) {
            // Example: "abc12", five characters, stops here with a toast and no request is made.
            ToastUtils.showLong(App.getStringById(R.string.login_enter_pass));
        } else {
            view.onBusy();
            LoginRepository.getInstance().login(account, password, new ResultCallback<LoginBean>() {

                @Override
                public void onSuccess(BaseBean<LoginBean> bean) {
                    // Stored under "account" before view.onSuccess runs, so the view can already
                    // read it there.
                    SpUtils.getDefaultInstance().putString("account", account);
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
