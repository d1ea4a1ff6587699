/*
 * Lets the user set a new password for a phone and verification code obtained before this screen,
 * both arriving as Intent extras via start. The confirm button follows whether both fields hold
 * text. A click checks the two entries and then calls LoginRepository.resetPassword with the
 * phone, code and new password. On success it posts a ResetPasswordEvent on the default EventBus
 * and closes itself one second later.
 */
package com.calverex.loginmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.ResetPasswordEvent;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.data.LoginRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements InputEditText.TextChangeListener {
    /**
     * Filled from the "phone" and "code" extras in initView and sent unchanged with the reset
     * request.
     */
    private String phone;
    private String code;
    public InputEditText passwordInput;
    public InputEditText confirmPasswordInput;
    private TextView confirmButton;


    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static final void start(Context context, String phone, String code) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_change_password_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        passwordInput = (InputEditText) findViewById(R.id.input_password);
        passwordInput.setBac(R.color.login_bac);
        confirmPasswordInput = (InputEditText) findViewById(R.id.input_password_again);
        confirmPasswordInput.setBac(R.color.login_bac);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        // The activity itself is the click listener; onViewClick treats any click it receives as a
        // confirm press, and the button is the only view registered.
        confirmButton.setOnClickListener(this);
        // Both fields report edits to onTextChanged, which recomputes the button state whichever
        // field changed.
        passwordInput.setTextChangeListener(this);
        confirmPasswordInput.setTextChangeListener(this);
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
        String password = passwordInput.getText();
        // Only emptiness and equality are checked here; any other password rule is left to the
        // server reply.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(getResString(R.string.login_enter_pass));
        } else {
            String confirmPassword = confirmPasswordInput.getText();
            if (!password.equals(confirmPassword)) {
                ToastUtils.showLong(getResString(R.string.login_pass_mismatch));
            } else {
                showLoading();
                LoginRepository.getInstance().resetPassword(phone, code, password, confirmPassword, new ResultCallback<String>() {

                    @Override
                    public void onSuccess(BaseBean<String> bean) {
                        hideLoading();
                        // Shows the server's own message text rather than a local string.
                        ToastUtils.showLong(bean.getMsg());
                        // Lets subscribers elsewhere react to the reset without holding a
                        // reference to this screen.
                        EventBus.getDefault().post(new ResetPasswordEvent());
                        // Finishing is delayed by 1000 ms on the main handler instead of happening
                        // at once.
                        App.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(String message, int errorCode) {
                        // The failure message is shown as given, and the loading state is cleared.
                        ToastUtils.showLong(message);
                        hideLoading();
                    }
                });
            }

        }
    }

    @Override
    public void onTextChanged(int id) {
        updateConfirmButton();
    }


    @Override
    public void onTipClick(View view) {

    }

    // 两次密码都已输入时才允许确认
    private void updateConfirmButton() {
        // Enabled only when both fields have at least one character; for example, a typed password
        // with a blank confirmation leaves it disabled.
        if (passwordInput.getText().length() > 0 && confirmPasswordInput.getText().length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
}
