/*
 * Hosts a PurchaseListFragment, built from the optional "id" intent extra, inside the content
 * container. The activity itself loads no data and handles no clicks.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseActivity;
import com.calverex.paymodule.R;

/**
 * <hr/>
 * 功能描述:购物车
 * <hr/>
 */
@Route(path = "/car/purchase")
public class PurchaseListActivity extends BaseActivity {
    /**
     * Stays the empty string when the extra is missing or empty, so the fragment is never given
     * null.
     */
    private String purchaseId = "";

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, PurchaseListActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Both null and "" leave the default in place.
        if ((!TextUtils.isEmpty(getIntent().getStringExtra("id")))){
            purchaseId = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PurchaseListFragment fragment = PurchaseListFragment.newInstance(purchaseId);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of possibly losing it when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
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
