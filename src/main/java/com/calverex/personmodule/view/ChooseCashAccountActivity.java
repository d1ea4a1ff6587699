/*
 * Shows a vertical list backed by MineAccountAdapter; nothing is fetched, no status target view is
 * given and no clicks are handled in this class, since loadData and onViewClick are empty.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.MineAccountAdapter;

public class ChooseCashAccountActivity extends BaseActivity {
    private RecyclerView accountList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChooseCashAccountActivity.class));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_choose_cash_account_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountList = findViewById(R.id.rv);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets only the context; no items are passed to it in this class, so whatever
        // it shows comes from the adapter itself.
        MineAccountAdapter adapter = new MineAccountAdapter(this);
        accountList.setAdapter(adapter);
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
