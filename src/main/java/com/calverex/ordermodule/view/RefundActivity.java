/*
 * Hosts the refund detail list: initData puts a vertical RecyclerView under a RefundAdapter.
 * Nothing in this class loads data, reads Intent extras or handles clicks, so the list shows only
 * what the adapter supplies itself.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseActivity;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.RefundAdapter;

/**
 * 退款详情
 */

@Route(path = "/order/refund")
public class RefundActivity extends BaseActivity {

    private RecyclerView rvRefund;
    private RefundAdapter adapter;

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rvRefund = findViewById(R.id.rv_refund);
        rvRefund.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RefundAdapter(this);
        rvRefund.setAdapter(adapter);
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
