/*
 * Hosts one CarFragment, created with newInstance(true), in the R.id.content container of
 * car_activity when initData runs; the other BaseActivity hooks are left empty.
 */
package com.calverex.paymodule.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseActivity;
import com.calverex.paymodule.R;

@Route(path = "/car/cars")
public class CarActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CarFragment fragment = CarFragment.newInstance(true);
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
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
