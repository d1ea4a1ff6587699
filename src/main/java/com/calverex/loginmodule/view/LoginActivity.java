/*
 * Shows the account/password login screen and reacts to LoginPresenter's results through the
 * LoginView callbacks. initData prefills the account from SpUtils and colours part of the register
 * tip. Clicking login hands the raw text to the presenter, while register and forget open their
 * own screens. On a result, status 1 stores the session values in SpUtils, navigates to the
 * /main/home route and finishes, and status 2 shows a frozen-account toast. An EventMessage is
 * posted afterwards in every case.
 */
package com.calverex.loginmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.Md5Utils;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.data.bean.LoginBean;
import com.calverex.loginmodule.presenter.LoginPresenter;

import org.greenrobot.eventbus.EventBus;

@Route(
        path = "/login/login"
)
public class LoginActivity extends BaseActivity implements LoginView {
    private InputEditText accountInput;
    private InputEditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView forgetButton;
    private LoginPresenter loginPresenter;
    /**
     * Filled from the "refresh" route extra by ARouter's injection. Autowired fields must not be
     * private for the generated injector to set them.
     */
    @Autowired(
            name = "refresh"
    )
    public boolean refresh;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        this.loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        this.accountInput = (InputEditText) this.findViewById(R.id.input_account);
        this.passwordInput = (InputEditText) this.findViewById(R.id.input_pass);
        this.loginButton = (TextView) this.findViewById(R.id.tv_login);
        this.registerButton = (TextView) this.findViewById(R.id.tv_register);
        this.forgetButton = (TextView) this.findViewById(R.id.tv_forget);
        // If the string has no full-width question mark, indexOf returns -1 and the span starts at
        // 0, colouring the whole tip.
        SpannableStringBuilder tipBuilder = new SpannableStringBuilder(this.getResString(R.string.login_tip_register));
        // Highlight the text after the full-width question mark
        tipBuilder.setSpan(new ForegroundColorSpan(this.getColorById(R.color.main_color)), tipBuilder.toString().indexOf("？") + 1, tipBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.registerButton.setText(tipBuilder);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.forgetButton.setOnClickListener(this);
        // Prefills the last stored account; an empty stored value leaves the field untouched.
        String account = SpUtils.getDefaultInstance().getString("account");
        if(!"".equals(account)) {
            this.accountInput.setText(account);
        }

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onViewClick(View view) {
        if(view.getId() == R.id.tv_register) {
            RegisterActivity.start(this);
        } else if(view.getId() == R.id.tv_login) {
            String account = this.accountInput.getText();
            String password = this.passwordInput.getText();
            // There is no local validation: the presenter receives the fields as typed and reports
            // back through onBusy, onSuccess or onFailure.
            this.loginPresenter.login(account, password);
        } else if(view.getId() == R.id.tv_forget) {
            ForgetPasswordActivity.start(this);
        }

    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onBusy() {
        this.showLoading();
    }

    @Override
    public void onSuccess(BaseBean<LoginBean> bean) {
        this.hideLoading();
        LoginBean result = bean.getResult();
        String token = result.getToken();
        // apiId is the MD5 of the token and is saved alongside it.
        String apiId = Md5Utils.md5(token);
        // Any status other than 1 or 2 stores nothing, shows nothing and keeps this screen open.
        if(result.getStatus() == 2) {
            ToastUtils.showLong(this.getResString(R.string.login_account_freeze));
        } else if(result.getStatus() == 1) {
            SpUtils.getDefaultInstance().putString("id", result.getDistributor_id());
            SpUtils.getDefaultInstance().putString("token", token);
            SpUtils.getDefaultInstance().putString("apiId", apiId);
            // Concatenating with "" turns each value into a String for putString; a null value
            // would be stored as "null".
            SpUtils.getDefaultInstance().putString("province", result.getProvince() + "");
            SpUtils.getDefaultInstance().putString("city", result.getCity() + "");
            SpUtils.getDefaultInstance().putString("district", result.getDistrict() + "");
            ARouter.getInstance().build("/main/home").navigation();
            this.finish();
        }

        // Posted after both branches, so it fires for every status, including frozen accounts.
        EventBus.getDefault().post(new EventMessage(2));
    }

    @Override
    public void onFailure(String message, int code) {
        // Only the loading indicator is dismissed here; this method shows no message.
        this.hideLoading();
    }
}
