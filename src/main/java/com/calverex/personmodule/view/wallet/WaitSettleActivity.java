/*
 * Shows the pending settlement amount passed in by launch, plus two tabs of order lists that
 * OrderFragmentFactory builds for "shop" and "tradition". The fee string travels as an Intent
 * extra. It is read in initView and drawn in initData after the views are found.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:待结算 界面
 */

public class WaitSettleActivity extends BaseActivity {

    private static String EXTRA_FEE = "fee";

    private TopBarView topBar;

    private TextView priceText;

    private SmartTabLayout tabLayout;

    private AppBarLayout appBarLayout;

    private ViewPager viewPager;

    private String fee;

    public static void launch(Context context, String fee) {
        Intent intent = new Intent(context, WaitSettleActivity.class);
        intent.putExtra(EXTRA_FEE, fee);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The fee is kept as given; a missing extra gives null, which the price line shows as
        // "¥null" because string concatenation turns null into "null".
        fee = getIntent().getStringExtra(EXTRA_FEE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_wait_settle_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top);
        priceText = (TextView) findViewById(R.id.tv_price);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        initTabs();
        // The yen sign is prepended, and only that first character (span 0 to 1) is set to 16 dp.
        // E.g. fee "88.00" shows "¥88.00", with the sign at 16 dp and the digits at the TextView's
        // own size.
        SpannableStringBuilder builder = new SpannableStringBuilder("\u00a5" + fee);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceText.setText(builder);
    }

    private void initTabs() {
        List<String> titles = new ArrayList<>();
        titles.add("店铺订单");
        titles.add("销售订单");
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(OrderFragmentFactory.create("shop"));
        fragments.add(OrderFragmentFactory.create("tradition"));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit of 2 covers the single other page, so both order lists stay loaded when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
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
