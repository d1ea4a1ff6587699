/*
 * Runs the registration form, with fields for account, SMS code, password and repeated password.
 * Clicks pass the raw field text to RegisterPresenter, which calls back through onBusy,
 * onCodeSent, showTips, onSuccess or onFailure. onCodeSent disables the code button, sets codeSent
 * and starts a 60-second CountDownTimer whose onFinish re-enables the button; codeSent stops
 * account edits from re-enabling it in between. A successful registration opens
 * CompleteInformationActivity with the returned id and closes this screen.
 */
package com.calverex.loginmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.presenter.RegisterPresenter;

public class RegisterActivity extends BaseActivity implements InputEditText.TextChangeListener, RegisterView {
    private InputEditText accountInput;
    private InputEditText codeInput;
    private InputEditText passwordInput;
    private InputEditText passwordAgainInput;
    private TextView registerButton;
    private RegisterPresenter registerPresenter;
    private TextView getVerifyButton;
    private TextView tipsText;
    private CountDownTimer countDownTimer;
    /**
     * Set in onCodeSent and cleared in the timer's onFinish; while it is set, account edits do not
     * touch the code button.
     */
    private boolean codeSent = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        this.registerPresenter = new RegisterPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected void initData(Bundle bundle) {
        this.accountInput = (InputEditText) this.findViewById(R.id.input_account);
        this.accountInput.setBac(R.color.login_bac);
        this.codeInput = (InputEditText) this.findViewById(R.id.input_code);
        this.codeInput.setBac(R.color.login_bac);
        // The code field and both password fields share this activity's onTextLengthChanged, which
        // only refreshes the register button. The account field gets a separate listener because
        // it also controls the code button.
        this.codeInput.setTextChangeListener(this);
        this.getVerifyButton = (TextView) this.findViewById(R.id.tv_get_verify);
        this.getVerifyButton.setOnClickListener(this);
        this.passwordInput = (InputEditText) this.findViewById(R.id.input_pass);
        this.passwordInput.setBac(R.color.login_bac);
        this.passwordInput.setTextChangeListener(this);
        this.passwordAgainInput = (InputEditText) this.findViewById(R.id.input_pass_again);
        this.passwordAgainInput.setBac(R.color.login_bac);
        this.passwordAgainInput.setTextChangeListener(this);
        this.tipsText = (TextView) this.findViewById(R.id.tv_tips);
        this.registerButton = (TextView) this.findViewById(R.id.tv_register);
        this.registerButton.setOnClickListener(this);
        this.accountInput.setTextChangeListener(new InputEditText.TextChangeListener() {
            @Override
            public void onTextLengthChanged(int length) {
                // The button stays disabled while the countdown is running
                if(!RegisterActivity.this.codeSent) {
                    RegisterActivity.this.getVerifyButton.setEnabled(length > 0);
                }

                RegisterActivity.this.updateRegisterButton();
            }

            @Override
            public void onTipClick(View view) {
            }
        });
        // Runs 60 s in one-second ticks. onTick shows the whole seconds left, e.g. 7800 ms shows
        // "7". The timer is started only from onCodeSent.
        this.countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                RegisterActivity.this.getVerifyButton.setText("" + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                RegisterActivity.this.getVerifyButton.setText(RegisterActivity.this.getResString(R.string.login_get_verify));
                RegisterActivity.this.getVerifyButton.setEnabled(true);
                RegisterActivity.this.codeSent = false;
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
    protected void onViewClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_get_verify) {
            // Old tips are hidden before each new request.
            this.tipsText.setVisibility(View.GONE);
            // Only the account text is sent, as typed; the presenter decides whether it is usable.
            this.registerPresenter.sendVerifyCode(this.accountInput.getText());
        } else if(id == R.id.tv_register) {
            this.tipsText.setVisibility(View.GONE);
            // All four values are passed as typed, in the order account, code, password, repeated
            // password.
            this.registerPresenter.register(this.accountInput.getText(), this.codeInput.getText(), this.passwordInput.getText(), this.passwordAgainInput.getText());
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
    public void onSuccess(BaseBean<IdBean> bean) {
        this.hideLoading();
        IdBean result = bean.getResult();
        // The new id from the result is handed to CompleteInformationActivity. Finishing this
        // screen means Back from there does not return to the filled-in form.
        CompleteInformationActivity.start(this, result.getId());
        this.finish();
    }

    @Override
    public void onCodeSent() {
        ToastUtils.showLong(this.getResString(R.string.login_send_success));
        // codeSent is set and the button disabled before the timer starts, which matches the check
        // in the account listener.
        this.hideLoading();
        this.codeSent = true;
        this.getVerifyButton.setEnabled(false);
        this.countDownTimer.start();
    }

    @Override
    public void showTips(String tips) {
        // Made visible on each call, since both click paths hide it before a new request.
        this.tipsText.setVisibility(View.VISIBLE);
        this.tipsText.setText(tips);
    }

    @Override
    public void onFailure(String message, int code) {
        // Only dismisses loading; this method shows no message itself.
        this.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching the button after destroy; the timer is null if
        // initData never ran.
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

    }

    @Override
    public void onTextLengthChanged(int length) {
        // Runs for code and password edits; account edits reach updateRegisterButton through their
        // own listener.
        this.updateRegisterButton();
    }

    @Override
    public void onTipClick(View view) {
    }

    /**
     * Enables register only when all four fields are non-empty; matching passwords are left to
     * the presenter.
     */
    private void updateRegisterButton() {
        if(this.accountInput.getText().length() > 0 && this.codeInput.getText().length() > 0 && this.passwordInput.getText().length() > 0 && this.passwordAgainInput.getText().length() > 0) {
            this.registerButton.setEnabled(true);
        } else {
            this.registerButton.setEnabled(false);
        }

    }
}
