/*
 * Sets a new password for the member whose id arrives in the "id" intent extra. Tapping the
 * confirm button checks both fields locally. Only when they pass does it call
 * PersonRepository.updateStore with the id and both entries. Success shows a toast and closes the
 * screen, and failure only hides the loading indicator.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;

/**
 * 会员修改密码
 */
public class VipChangePasswordActivity extends BaseActivity {

    private InputEditText passwordInput;
    private InputEditText confirmPasswordInput;
    private TextView confirmButton;

    /**
     * Member id from the intent, passed unchanged to updateStore.
     */
    private String memberId;

    public static void start(Context context, String memberId) {
        Intent intent = new Intent(context, VipChangePasswordActivity.class);
        intent.putExtra("id", memberId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        memberId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_vip_change_pass_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        passwordInput = (InputEditText) findViewById(R.id.input_password);
        confirmPasswordInput = (InputEditText) findViewById(R.id.input_password_again);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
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
        //调用修改密码接口
        String password = passwordInput.getText();
        String passwordAgain = confirmPasswordInput.getText();
        // Each field must be non-empty and 6 to 18 characters long, inclusive: "abc12" (5) fails
        // with a format toast, and "abc123" (6) passes. The equality check runs only after both
        // lengths pass.
        if (!TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 18) {
            if (!TextUtils.isEmpty(passwordAgain) && passwordAgain.length() >= 6 && passwordAgain.length() <= 18) {
                if (!password.equals(passwordAgain)) {
                    // Two well-formed but different entries, such as "abc123" and "abc124", stop
                    // here and send no request.
                    ToastUtils.showLong("两次密码输入不一致");
                } else {
                    showLoading();
                    PersonRepository.getInstance().updateStore(memberId, password, passwordAgain, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(BaseBean<String> baseBean) {
                            ToastUtils.showLong("修改成功");
                            hideLoading();
                            // The screen closes only on success; after a failure the inputs stay
                            // for another try.
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMessage, int code) {
                            hideLoading();
                        }
                    });
                }
            } else {
                ToastUtils.showLong("密码格式不正确");
            }
        } else {
            ToastUtils.showLong("密码格式不正确");
        }
    }
}
