/*
 * Shows a vertical list backed by a FlashSaleAdapter built from the context alone, with no
 * arguments, data loading or click handling. newInstance attaches an empty Bundle as the
 * arguments.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseFragment;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.FlashSaleAdapter;

public class SaleFlashFragment extends BaseFragment {

    private RecyclerView rv;

    public static SaleFlashFragment newInstance() {
        Bundle bundle = new Bundle();
        SaleFlashFragment fragment = new SaleFlashFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_sale_flash_fragment;
    }

    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new FlashSaleAdapter(getContext()));
        // Nested scrolling is off, so inside a scrolling parent the list does not take part in
        // nested scrolls.
        rv.setNestedScrollingEnabled(false);
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener(View view) {

    }
}
