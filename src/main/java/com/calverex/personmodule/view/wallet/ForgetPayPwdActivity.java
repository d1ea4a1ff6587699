/*
 * Reuses the pay-password layout with its login and password inputs hidden, leaving the phone,
 * code and confirm controls. The phone box is prefilled with the wallet's safe phone.
 * tv_get_verify asks WalletPasswordPresenter to send a code, and tv_register sends the phone and
 * code to checkSendPay. onSuccess then opens ChangePayPwdActivity already verified, hands on the
 * same WalletInfoBean, and closes this screen.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.WalletInfoBean;
import com.calverex.personmodule.presenter.WalletPasswordPresenter;

/**
 * Forgotten pay password: an SMS code sent to the safe phone proves the user, who then sets a new
 * pay password.
 */
public class ForgetPayPwdActivity extends BaseActivity implements ResultView {

    private WalletPasswordPresenter presenter;
    private WalletInfoBean walletInfo;
    private InputEditText phoneInput, codeInput;

    public static void launch(Context context, WalletInfoBean data) {
        Intent intent = new Intent(context, ForgetPayPwdActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new WalletPasswordPresenter(this);
        // This is null when the screen was launched without the extra, and the phone box then
        // starts empty.
        walletInfo = (WalletInfoBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_setting_pay_pwd_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top)).setTitle_text("忘记支付密码");
        findViewById(R.id.input_login_pwd).setVisibility(View.GONE);
        findViewById(R.id.input_pass).setVisibility(View.GONE);
        findViewById(R.id.input_pass_again).setVisibility(View.GONE);
        phoneInput = findViewById(R.id.input_login_phone);
        if (walletInfo != null) {
            phoneInput.setText(walletInfo.getSafePhone());
        }
        codeInput = findViewById(R.id.input_code);
        findViewById(R.id.tv_get_verify).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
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
        if (v.getId() == R.id.tv_get_verify) {
            presenter.requestSmsCode(phoneInput.getText());
        } else if (v.getId() == R.id.tv_register) {
            // Sends the phone as the box holds it now, which may differ from the prefilled safe
            // phone.
            presenter.checkSendPay(phoneInput.getText(), codeInput.getText());
        }
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    /**
     * Only a send-success toast appears here, and the user stays on the screen to type the code.
     */
    @Override
    public void showResult(BaseBean<String> result) {
        hideLoading();
        ToastUtils.showLong(getResString(R.string.mine_send_success));
    }

    @Override
    public void onSuccess(BaseBean<String> data) {
        hideLoading();
        // verified true makes the next screen skip the old-password check. finish removes this
        // screen so that back does not return to it.
        ChangePayPwdActivity.launch(this, walletInfo, true);
        finish();
    }

    @Override
    public void onFailure(String msg, int code) {
        // Only the spinner is cleared, so a failed send or check shows no message.
        hideLoading();
    }
}
