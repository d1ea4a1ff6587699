/*
 * Withdrawal screen that binds its top bar, icon, account row and withdraw area, loads no data and
 * has no status view. Tapping the account row opens ChooseCashAccountActivity.
 */
package com.calverex.personmodule.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {

    public TopBarView topBar;
    public ImageView iconView;
    public RelativeLayout accountLayout;
    public LinearLayout withdrawLayout;

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_withdraw_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        accountLayout = (RelativeLayout) findViewById(R.id.account_view);
        // Of the bound views, only the account row gets this activity as its click listener.
        accountLayout.setOnClickListener(this);
        withdrawLayout = (LinearLayout) findViewById(R.id.withdraw_view);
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
        if (v.getId() == R.id.account_view){
            ChooseCashAccountActivity.start(this);
        }
    }
}
