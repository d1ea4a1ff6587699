/*
 * Shows a HomePageAdapter in a two-column grid whose first position spans both columns. When the
 * activity is launched with the isHot extra, it retitles the top bar with the hot-sale string.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.widget.TopBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.HomePageAdapter;

public class GoodsNewGoodsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private HomePageAdapter adapter;
    private boolean isHot;
    private TopBarView topBar;

    @Override
    protected void initView() {
        // Defaults to false, which keeps the top bar title defined by the layout.
        isHot = getIntent().getBooleanExtra("isHot",false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_new_goods_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv);
        adapter = new HomePageAdapter(this);

        gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both columns of the two-column grid, and every later position
                // takes one column.
                return position == 0?2:1;
            }
        });

        topBar = findViewById(R.id.top);
        if (isHot){
            topBar.setTitle_text(getResString(R.string.goods_hot_sale));
        }

    }


    @Override
    protected View getStatusTargetView() {
        return recyclerView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
