/*
 * Drives the forgotten-password screen: the user solves an image code, requests an SMS code for a
 * phone number, enters that code and moves on to ChangePasswordActivity. initData wires the inputs
 * and builds, but does not start, a 60-second CountDownTimer. sendSmsCode checks the image code
 * and phone before calling CommonManager.sendSms; on success it disables the request button, sets
 * codeSent and starts the timer, whose onFinish re-enables the button. codeSent is shared by the
 * timer, the SMS callback and the phone listener, so typing cannot re-enable the button
 * mid-countdown. The confirm button follows updateConfirmButton, and a ResetPasswordEvent closes
 * the screen.
 */
package com.calverex.loginmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.ResetPasswordEvent;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.PhoneUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.VerifyCodeView;
import com.calverex.loginmodule.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseActivity implements InputEditText.TextChangeListener {
    public LinearLayout codeContainer;
    public InputEditText phoneInput;
    public TextView getVerifyButton;
    public InputEditText codeInput;
    public InputEditText imgVerifyInput;
    public VerifyCodeView verifyCodeView;
    /**
     * True from a successful SMS request until the countdown finishes; while true, phone edits
     * leave the request button's enabled state alone.
     */
    private boolean codeSent = false;
    private TextView confirmButton;
    private CountDownTimer countDownTimer;
    /**
     * Number read in the last sendSmsCode call that passed the image check. goToChangePassword
     * sends this value rather than the phone field's current text, and it stays null until such a
     * call happens.
     */
    private String phone;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_forget_password_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        this.imgVerifyInput = (InputEditText) this.findViewById(R.id.input_img_verify);
        this.imgVerifyInput.setBac(R.color.login_bac);
        this.verifyCodeView = (VerifyCodeView) this.findViewById(R.id.verify_view);
        this.phoneInput = (InputEditText) this.findViewById(R.id.input_phone);
        this.phoneInput.setBac(R.color.login_bac);
        this.codeInput = (InputEditText) this.findViewById(R.id.input_code);
        this.codeInput.setBac(R.color.login_bac);
        this.getVerifyButton = (TextView) this.findViewById(R.id.tv_get_verify);
        this.codeContainer = (LinearLayout) this.findViewById(R.id.code_cntainer);
        this.getVerifyButton.setOnClickListener(this);
        this.confirmButton = (TextView) this.findViewById(R.id.tv_confirm);
        this.confirmButton.setOnClickListener(this);
        // The image and SMS code fields share this activity's onTextLengthChanged, which only
        // refreshes the confirm button. The phone field gets its own listener below because it
        // also drives the request button.
        this.imgVerifyInput.setTextChangeListener(this);
        this.codeInput.setTextChangeListener(this);
        this.phoneInput.setTextChangeListener(new InputEditText.TextChangeListener() {
            @Override
            public void onTextLengthChanged(int length) {
                // The button stays disabled while the countdown is running
                if(!ForgetPasswordActivity.this.codeSent) {
                    ForgetPasswordActivity.this.getVerifyButton.setEnabled(length > 0);
                }

                ForgetPasswordActivity.this.updateConfirmButton();
            }

            @Override
            public void onTipClick(View view) {
            }
        });
        // Runs 60 s in one-second ticks. onTick shows the whole seconds left by integer division,
        // e.g. 42500 ms becomes "42". The timer is only created here and is started after a
        // successful SMS send.
        this.countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                ForgetPasswordActivity.this.getVerifyButton.setText("" + millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                ForgetPasswordActivity.this.getVerifyButton.setText(ForgetPasswordActivity.this.getResString(R.string.login_get_verify));
                ForgetPasswordActivity.this.getVerifyButton.setEnabled(true);
                ForgetPasswordActivity.this.codeSent = false;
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
            this.sendSmsCode();
        } else if(id == R.id.tv_confirm) {
            this.goToChangePassword();
        }

    }

    private void sendSmsCode() {
        // The image code is checked first, so no phone check or network request happens until
        // checkCode accepts the typed text.
        if(!this.verifyCodeView.checkCode(this.imgVerifyInput.getText())) {
            ToastUtils.showLong(this.getResString(R.string.login_enter_img_verify));
        } else {
            this.phone = this.phoneInput.getText();
            // isEmpty guards before isValidPhone; if either check fails, the enter-phone toast is
            // shown and no request is sent.
            if(!TextUtils.isEmpty(this.phone) && PhoneUtils.isValidPhone(this.phone)) {
                this.showLoading();
                CommonManager.getInstance().sendSms(this.phone, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(BaseBean<String> bean) {
                        ToastUtils.showLong(ForgetPasswordActivity.this.getResString(R.string.login_send_success));
                        // Disabling the button and setting codeSent before start() keeps the phone
                        // listener from re-enabling it during the countdown.
                        ForgetPasswordActivity.this.getVerifyButton.setEnabled(false);
                        ForgetPasswordActivity.this.codeSent = true;
                        ForgetPasswordActivity.this.countDownTimer.start();
                        ForgetPasswordActivity.this.hideLoading();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // Failure shows the server's message and leaves the button and codeSent
                        // unchanged, so the user can retry at once.
                        ToastUtils.showLong(message);
                        ForgetPasswordActivity.this.hideLoading();
                    }
                });
            } else {
                ToastUtils.showLong(this.getResString(R.string.login_enter_phone));
            }
        }

    }

    private void goToChangePassword() {
        // Only the SMS code is checked for emptiness here; the confirm button's enabled state
        // already depends on all three fields.
        String code = this.codeInput.getText();
        if(TextUtils.isEmpty(code)) {
            ToastUtils.showLong(this.getResString(R.string.login_input_verify_code));
        } else {
            ChangePasswordActivity.start(this, this.phone, code);
        }

    }

    /**
     * Lets later screens in the flow close this one by posting a ResetPasswordEvent.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void finishActivity(ResetPasswordEvent event) {
        this.finish();
    }

    @Override
    public void onTextLengthChanged(int length) {
        updateConfirmButton();
    }

    @Override
    public void onTipClick(View v) {

    }

    /**
     * Enables confirm only while the phone, SMS code and image code are all non-empty. It is
     * called from every text change on those three fields.
     */
    private void updateConfirmButton() {
        if (phoneInput.getText().length() > 0 &&
                codeInput.getText().length() > 0 &&
                imgVerifyInput.getText().length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the screen is gone; the
        // null check covers a destroy that happens before initData has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
