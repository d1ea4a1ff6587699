/*
 * Shows a static screen from login_auditing_activity with no data, click handling or status view,
 * since every lifecycle hook is empty. Other screens open it through start, for example after the
 * store information is submitted.
 */
package com.calverex.loginmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.loginmodule.R;

/**
 * 审核的界面
 */
public class AuditingActivity extends BaseActivity {
    /**
     * Launches with a plain Intent and no extras, so the screen needs no input.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, AuditingActivity.class));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_auditing_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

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
}
