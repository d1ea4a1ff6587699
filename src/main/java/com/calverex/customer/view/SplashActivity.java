/*
 * Opens the app: loadData starts a config request through SplashPresenter and posts a delayed
 * runnable on the shared main handler. When the runnable fires it opens the login route if no
 * token is stored, or HomeActivity otherwise, and then finishes. The choice depends only on the
 * timer and the stored token, not on when or how the config request ends. onDestroy removes the
 * runnable, so leaving the splash early opens nothing.
 */
package com.calverex.customer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.util.SpUtils;
import com.calverex.customer.R;
import com.calverex.customer.splash.SplashPresenter;

/**
 * The launcher: loads the mall config while the logo shows, then opens the home screen for a
 * stored session or the login screen.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * Held in a field so that the same instance posted in loadData can be removed in onDestroy.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A missing or empty stored token sends the user to login.
            if (TextUtils.isEmpty(SpUtils.getDefaultInstance().getString("token"))) {
                ARouter.getInstance().build("/login/login").navigation();
            } else {
                HomeActivity.start(SplashActivity.this);
            }
            // Finishing keeps back navigation from returning to the splash.
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
        new SplashPresenter(this).loadConfig();
        // The delay is a fixed 1500 ms, whether or not the config request has finished by then.
        App.mainHandler.postDelayed(next, 1500);
    }

    @Override
    protected void onDestroy() {
        // Removes the callback before the activity goes away; if this is missed, the runnable can
        // still start a screen after the user has left.
        App.mainHandler.removeCallbacks(next);
        super.onDestroy();
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    public void onSuccess(BaseBean<ConfigBean> data) {
    }

    @Override
    public void onFailure(String msg, int status) {
    }
}
