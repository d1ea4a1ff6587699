/*
 * Menu of wallet management actions: each of four rows opens another screen and passes along the
 * WalletInfoBean from the "data" extra. Clicks come through this activity's own onClick rather
 * than onViewClick. onRefreshData with code 65 stores a new safe phone in walletInfo, so screens
 * opened later receive the updated bean.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.WalletInfoBean;

public class CashManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView waitSettleView, fixPassView, forgetPassView, setSafePhoneView;
    private WalletInfoBean walletInfo;

    public static void launch(Context context, WalletInfoBean data) {
        Intent intent = new Intent(context, CashManagerActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        walletInfo = (WalletInfoBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_manager_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        waitSettleView = findViewById(R.id.tv_wait_settle);
        waitSettleView.setOnClickListener(this);

        fixPassView = findViewById(R.id.tv_fix_pass);
        fixPassView.setOnClickListener(this);

        forgetPassView = findViewById(R.id.tv_forget_pass);
        forgetPassView.setOnClickListener(this);

        setSafePhoneView = findViewById(R.id.tv_set_safe_phone);
        setSafePhoneView.setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_wait_settle) {
            // Opens the account list in manage mode, where tapping a row does not select it.
            AccountListActivity.launch(this, false);
        } else if (id == R.id.tv_fix_pass) {
            // Same wallet bean, with the flag argument false.
            ChangePayPwdActivity.launch(this, walletInfo, false);
        } else if (id == R.id.tv_forget_pass) {
            ForgetPayPwdActivity.launch(this, walletInfo);
        } else if (id == R.id.tv_set_safe_phone) {
            SetSafePhoneActivity.launch(this, walletInfo);
        }
    }
    @Override
    protected void onRefreshData(int requestCode, Object data) {
        // For code 65 the data is the new safe phone string; other codes are ignored.
        if (requestCode == 65) {
            String safePhone = (String) data;
            // Later launches of the wallet screens read this updated bean.
            walletInfo.setSafePhone(safePhone);
        }
    }
}
