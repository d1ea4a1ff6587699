/*
 * Lets a signed-in user change the password, checking three inputs locally before sending them to
 * the repository. On success the stored token is removed, every activity on the stack is finished,
 * and the login route opens, so the user must sign in again. Nothing is loaded when the screen
 * opens, and there is no status view.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ActivityStack;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;

public class MineChanePassActivity extends BaseActivity {

    private InputEditText oldPassInput;
    private InputEditText newPassInput;
    private InputEditText confirmPassInput;
    private TextView confirmButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineChanePassActivity.class));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_change_pass;
    }

    @Override
    protected void initData(Bundle bundle) {
        oldPassInput = this.findViewById(R.id.input_old);
        newPassInput = this.findViewById(R.id.input_new);
        confirmPassInput = this.findViewById(R.id.input_confirm);
        confirmButton = this.findViewById(R.id.tv_confirm);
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
    protected void onViewClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            String oldPass = oldPassInput.getText();
            String newPass = newPassInput.getText();
            String confirm = confirmPassInput.getText();
            submitPassword(oldPass,newPass,confirm);
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: empty old
     * password, empty new password, empty confirmation, then new and confirmation not equal. For
     * example, old "a", new "b" and confirm "c" pass the three empty checks and fail on the
     * mismatch, so no request is sent.
     */
    private void submitPassword(String oldPass, String newPass, String confirm) {
        if ("".equals(oldPass)) {
            ToastUtils.showLong(getResString(R.string.mine_old_pass));
        } else if ("".equals(newPass)) {
            ToastUtils.showLong(getResString(R.string.mine_new_pass));
        } else if ("".equals(confirm)) {
            ToastUtils.showLong(getResString(R.string.mine_input_confirm));
        } else if (!newPass.equals(confirm)) {
            ToastUtils.showLong("密码不一致");
        } else {
            showLoading();
            // The confirmation is sent as well, even though it has already been matched against
            // the new password here.
            PersonRepository.getInstance().updatePassword(oldPass, newPass, confirm, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> baseBean) {
                    hideLoading();
                    ToastUtils.showLong(baseBean.getMsg());
                    // The token is cleared and all activities are finished before the login route
                    // opens, so none of the old screens stays behind it.
                    SpUtils.getDefaultInstance().remove("token");
                    ActivityStack.getInstance().finishAll();
                    ARouter.getInstance().build("/login/login").navigation();
                    finish();
                }

                @Override
                public void onFailure(String s, int i) {
                    // A failure only hides the loader, and this screen shows no toast for it.
                    hideLoading();
                }
            });

        }

    }
}
