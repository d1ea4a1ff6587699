/*
 * Lets the user set a payment password by entering login password, phone, SMS code and the new
 * password twice, then hands all five values to PayPasswordPresenter. Text listeners enable the
 * submit button only while every field holds text, and the phone field also drives the get-code
 * button. After a code is sent, a 60-second CountDownTimer and the isSending flag keep the
 * get-code button locked. On success the screen posts the phone number on EventBus, may open the
 * wallet, and closes.
 */
package com.calverex.personmodule.view.wallet;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.personmodule.R;
import com.calverex.personmodule.presenter.PayPasswordPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:设置支付密码 界面
 */
@Route(path = "/person/set_pwd")
public class SettingPayPwdActivity extends BaseActivity implements InputEditText.TextChangeListener, PaymentListPresenter {

    private PayPasswordPresenter presenter;

    private InputEditText loginPwdInput;

    private InputEditText phoneInput;

    /**
     * Injected by ARouter from the "is_set" key; when false, success also opens WalletActivity
     * before this screen closes.
     */
    @Autowired(name = "is_set")
    boolean isSet;

    private InputEditText codeInput;

    private TextView getVerifyText;

    private LinearLayout codeContainer;

    private InputEditText passInput;

    private InputEditText passAgainInput;

    private TextView tipsText;

    private TextView registerText;

    private CountDownTimer countDownTimer;

    /**
     * True from onCodeSent until the countdown finishes; while true, phone edits cannot re-enable
     * the get-code button.
     */
    private boolean isSending;

    @Override
    protected void initView() {
        presenter = new PayPasswordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_setting_pay_pwd_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginPwdInput = (InputEditText) findViewById(R.id.input_login_pwd);
        loginPwdInput.setTextChangeListener(this);
        phoneInput = (InputEditText) findViewById(R.id.input_login_phone);
        codeInput = (InputEditText) findViewById(R.id.input_code);
        codeInput.setTextChangeListener(this);
        getVerifyText = (TextView) findViewById(R.id.tv_get_verify);
        getVerifyText.setOnClickListener(this);
        codeContainer = (LinearLayout) findViewById(R.id.code_cntainer);
        passInput = (InputEditText) findViewById(R.id.input_pass);
        passInput.setTextChangeListener(this);
        passAgainInput = (InputEditText) findViewById(R.id.input_pass_again);
        passAgainInput.setTextChangeListener(this);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        registerText = (TextView) findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);
        // The phone field has its own listener because, besides updating the submit button, it
        // enables the get-code button for any non-empty number unless a countdown is running.
        phoneInput.setTextChangeListener(new InputEditText.TextChangeListener() {
            @Override
            public void onTextChanged(int count) {
                if (!isSending) {
                    getVerifyText.setEnabled(count > 0);
                }
                updateSubmitButton();
            }

            @Override
            public void onTipClick(View view) {

            }
        });
        // Runs 60 seconds with one-second ticks, and the label shows the whole seconds left, e.g.
        // 30500 ms left shows "剩余30s". onFinish restores the label, re-enables the button and
        // clears isSending.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerifyText.setText("剩余" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getVerifyText.setText(getResString(R.string.mine_get_verify));
                getVerifyText.setEnabled(true);
                isSending = false;
            }
        };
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

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_verify) {
            presenter.sendVerifyCode(phoneInput.getText());
        } else if (id == R.id.tv_register) {
            // Hides the previous error before a new attempt, and onFailure or showTips shows
            // it again.
            tipsText.setVisibility(View.GONE);
            presenter.setPayPassword(loginPwdInput.getText(), phoneInput.getText(), codeInput.getText(), passInput.getText(), passAgainInput.getText());
        }
    }

    @Override
    public void onTextChanged(int count) {
        updateSubmitButton();
    }

    /**
     * Submit is enabled only when all five inputs are non-empty, e.g. with the confirm field blank
     * it stays disabled; matching or format checks are not done here.
     */
    private void updateSubmitButton() {
        if (phoneInput.getText().length() > 0 && loginPwdInput.getText().length() > 0 && codeInput.getText().length() > 0 && passInput.getText().length() > 0 && passAgainInput.getText().length() > 0) {
            registerText.setEnabled(true);
        } else {
            registerText.setEnabled(false);
        }
    }

    @Override
    public void onTipClick(View view) {

    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<String> result) {
        ToastUtils.showLong(result.getMsg());
        hideLoading();
        // Posts the phone number to EventBus subscribers under event code 6 before the screen
        // closes.
        EventBus.getDefault().post(new EventMessage(6, phoneInput.getText()));
        // When isSet is false the wallet opens next; otherwise finishing simply returns to the
        // previous screen.
        if (!this.isSet) {
            WalletActivity.launch(this);
        }
        finish();
    }

    @Override
    public void onFailure(String error, int mode) {
        // The error stays visible in the tips line until the next submit tap hides it.
        hideLoading();
        tipsText.setText(error);
        tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTips(String result) {
        tipsText.setText(result);
        tipsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCodeSent() {
        ToastUtils.showLong(getResString(R.string.mine_send_success));
        hideLoading();
        // The lock starts only once the presenter reports the code as sent, so a failed send
        // leaves the button usable.
        isSending = true;
        getVerifyText.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops later onTick and onFinish calls from touching views of a
        // destroyed activity.
        countDownTimer.cancel();
    }
}
