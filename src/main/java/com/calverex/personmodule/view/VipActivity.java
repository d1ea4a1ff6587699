/*
 * Member centre with two swipeable tabs. Each tab is a VipFragment built with a different type
 * argument and paired by index with its title in TabPagerAdapter. The activity loads no data of
 * its own and handles no clicks.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.personmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人VIP中心
 */
public class VipActivity extends BaseActivity {
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> pages;
    private List<String> titles;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_vip_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // titles and pages must keep the same length and order: index 0 is the consumer tab with
        // "all", index 1 the shopping-guide tab with "guide".
        titles = new ArrayList<>();
        titles.add("消费者");
        titles.add("导购员");
        pages = new ArrayList<>();
        pages.add(VipFragment.newInstance("all"));
        pages.add(VipFragment.newInstance("guide"));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages, titles));
        // With two pages, a limit of 2 keeps both pages in memory, so neither tab's view is
        // destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        // Called after the adapter is set, since the tab strip builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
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
