/*
 * Displays the account manager layout and reads a WalletInfoBean from the "data" extra; it loads
 * nothing, has no status view and handles no clicks.
 */
package com.calverex.personmodule.view.wallet;

import android.os.Bundle;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.WalletInfoBean;

public class AccountManagerActivity extends BaseActivity {

    private WalletInfoBean walletInfo;

    @Override
    protected void initView() {
        walletInfo = (WalletInfoBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_account_manager_activity;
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
    protected void onViewClick(View view) {

    }
}
