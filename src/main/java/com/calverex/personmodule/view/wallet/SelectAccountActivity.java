/*
 * Receives only the counts of existing Alipay and bank accounts, not the lists themselves, and
 * disables each option whose limit is reached. A click opens AddAccountActivity with a flag that
 * says bank or Alipay, then closes this screen.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.AccountListBean;

import java.util.List;

/**
 * Picks the kind of withdrawal account to add: one Alipay account and up to three bank cards.
 */
public class SelectAccountActivity extends BaseActivity {

    private int alipayCount;
    private int bankCount;

    public static void launch(Context context, List<AccountListBean.ListBean> alipays, List<AccountListBean.ListBean> banks) {
        Intent intent = new Intent(context, SelectAccountActivity.class);
        // size() is called on both lists, so neither may be null. An empty list passes 0 and
        // leaves that option enabled.
        intent.putExtra("alipay", alipays.size());
        intent.putExtra("bank", banks.size());
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        alipayCount = getIntent().getIntExtra("alipay", 0);
        bankCount = getIntent().getIntExtra("bank", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_select_account_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView alipay = findViewById(R.id.tv_alipay);
        // Example: 0 Alipay accounts give 0 < 1, so the option is enabled; 1 or more disable it.
        alipay.setEnabled(alipayCount < 1);
        alipay.setOnClickListener(this);
        TextView bank = findViewById(R.id.tv_bank);
        // Example: two bank cards give 2 < 3, so the option is enabled; a third card disables it.
        bank.setEnabled(bankCount < 3);
        bank.setOnClickListener(this);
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
        // Every view routed here other than tv_bank counts as Alipay. A disabled TextView delivers
        // no click, so the limits set above hold.
        AddAccountActivity.launch(this, v.getId() == R.id.tv_bank);
        finish();
    }
}
