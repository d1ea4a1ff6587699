/*
 * Shows a vertically scrolling list backed by BrandsAdapter. Only initData does work: it finds the
 * RecyclerView, then sets its layout manager and adapter. loadData and onViewClick are empty, and
 * no status target view is given.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.BrandsAdapter;

public class GoodsBrandsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BrandsAdapter adapter;

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_brands_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The adapter gets this activity as its context; nothing here fetches or passes data to
        // it.
        recyclerView = findViewById(R.id.rv);
        adapter = new BrandsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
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
