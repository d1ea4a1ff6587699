/*
 * Shows an order's logistics with one tab per package. launch and launchWithTradition put the id
 * and the tradition flag into the Intent, and initView passes the flag to LogisticsPresenter.
 * onSuccess builds a LogisticsInfoFragment and a numbered title for each result, then attaches
 * them through TabPagerAdapter to the ViewPager and the SmartTabLayout.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;
import com.calverex.ordermodule.presenter.LogisticsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */

public class LogisticsInfoActivity extends BaseActivity implements LogisticsView {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private LogisticsPresenter presenter;
    private String orderId;
    private boolean isTradition; //是否为传统订单
    /**
     * Filled together in onSuccess, so index i of titles and of fragments describe the same
     * package.
     */
    private ArrayList<String> titles = new ArrayList<>();//tab标题
    private ArrayList<BaseFragment> fragments = new ArrayList<>();//tab页面

    /**
     * @param context 上下文
     * @param id      订单id
     */
    public static void launch(Context context, String id) {
        // Plain launch treats the order as non-traditional.
        launchWithTradition(context, id, false);
    }

    /**
     * @param context     上下文
     * @param id          订单id
     * @param isTradition 是否为传统订单
     */
    public static void launchWithTradition(Context context, String id, boolean isTradition) {
        Intent intent = new Intent(context, LogisticsInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is_tradition", isTradition);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        isTradition = intent.getBooleanExtra("is_tradition", false);
        presenter = new LogisticsPresenter(this, isTradition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_logistics_info_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);
    }

    @Override
    protected View getStatusTargetView() {
        // No status target is returned, and onLoadStart shows nothing; loading feedback comes only
        // from showLoading and hideLoading.
        return null;
    }

    @Override
    protected void loadData() {
        presenter.loadLogistics(orderId);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<List<LogisticsInfoBean>> baseBean) {//物流信息回调成功
        hideLoading();
        List<LogisticsInfoBean> infoBeans = baseBean.getResult();
        for (int i = 0; i < infoBeans.size(); i++) {
            // Tab titles count from 1, e.g. three packages give "包裹1" to "包裹3".
            titles.add("包裹" + (i + 1));
            fragments.add(LogisticsInfoFragment.newInstance(infoBeans.get(i)));
        }
        // The adapter is built only after both lists are complete.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The tab layout is bound after the pager has its adapter, so it can read the titles.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onFailure(String err, int from) {
        hideLoading();
    }

}
