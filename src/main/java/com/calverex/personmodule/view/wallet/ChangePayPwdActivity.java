/*
 * Runs a two-step pay-password change on the shared pay-password layout, with its login, phone and
 * code inputs hidden. The verified flag picks the step. While it is false, a click sends the typed
 * old password to checkPayPassword. A showResult callback flips the flag to true and redraws, and
 * from then on a click sends both new entries to savePayPassword. onSuccess toasts the server
 * message and closes the screen; onFailure shows its message in the tips text.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.WalletInfoBean;
import com.calverex.personmodule.presenter.WithdrawPresenter;

/**
 * Changes the pay password: the old one is checked first, unless the user came verified by SMS
 * from the forgotten-password screen; then the new one is entered twice.
 */
public class ChangePayPwdActivity extends BaseActivity implements StringView {

    private WithdrawPresenter presenter;
    private InputEditText passInput, passAgainInput;
    private TextView tipsText, confirmText;
    /**
     * Starts from the launch extra and only ever turns true, which happens in showResult.
     */
    private boolean verified;

    /**
     * Passing verified as true opens the screen directly on the new-password step.
     */
    public static void launch(Context context, WalletInfoBean data, boolean verified) {
        Intent intent = new Intent(context, ChangePayPwdActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("verified", verified);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new WithdrawPresenter(this);
        verified = getIntent().getBooleanExtra("verified", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_setting_pay_pwd_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top)).setTitle_text("修改支付密码");
        findViewById(R.id.input_login_pwd).setVisibility(View.GONE);
        findViewById(R.id.input_login_phone).setVisibility(View.GONE);
        findViewById(R.id.code_cntainer).setVisibility(View.GONE);
        passInput = findViewById(R.id.input_pass);
        passAgainInput = findViewById(R.id.input_pass_again);
        tipsText = findViewById(R.id.tv_tips);
        confirmText = findViewById(R.id.tv_register);
        confirmText.setOnClickListener(this);
        showStep();
    }

    private void showStep() {
        // Clearing the field stops the old password from staying in the box after it becomes the
        // new-password input.
        passInput.setText("");
        passInput.setHint(verified ? "请输入新的支付密码" : "请输入原支付密码");
        passAgainInput.setVisibility(verified ? View.VISIBLE : View.GONE);
        confirmText.setText(verified ? "确定" : "下一步");
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onViewClick(View v) {
        // Any earlier error is hidden before a new request, so a stale message does not stay on
        // screen.
        tipsText.setVisibility(View.GONE);
        if (verified) {
            presenter.savePayPassword(passInput.getText(), passAgainInput.getText());
        } else {
            presenter.checkPayPassword(passInput.getText());
        }
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    /**
     * Any showResult moves the screen to the new-password step, and showStep redraws the hint, the
     * second input and the button text.
     */
    @Override
    public void showResult(BaseBean<String> result) {
        hideLoading();
        verified = true;
        showStep();
    }

    /**
     * Only the spinner is cleared here, so nothing tells the user what went wrong.
     */
    @Override
    public void showError(String error, int mode) {
        hideLoading();
    }

    @Override
    public void onSuccess(BaseBean<String> data) {
        hideLoading();
        ToastUtils.showLong(data.getMsg());
        finish();
    }

    /**
     * The message stays visible until the next click hides it.
     */
    @Override
    public void onFailure(String msg, int code) {
        hideLoading();
        tipsText.setText(msg);
        tipsText.setVisibility(View.VISIBLE);
    }
}
