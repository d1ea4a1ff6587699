/*
 * Shows the user's coupons in three swipeable tabs: unused, used and expired. Each tab is backed
 * by a list fragment created with its own filter value. The pager adapter pairs titles and
 * fragments by index, so both lists must stay in the same order.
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

public class MineCouponActivity extends BaseActivity {

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineCouponActivity.class));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_coupon_activity_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        tabLayout = this.findViewById(R.id.tab);
        viewPager = this.findViewById(R.id.pager);
        titles.add(getResString(R.string.mine_unused));
        titles.add(getResString(R.string.mine_used));
        titles.add(getResString(R.string.mine_expired));
        // Filter values follow the title order: "valid" for unused, "used" for used and "invalid"
        // for expired.
        fragments.add(CouponListFragment.newInstance("valid"));
        fragments.add(CouponListFragment.newInstance("used"));
        fragments.add(CouponListFragment.newInstance("invalid"));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // A limit of 5 is larger than the two neighbours any of the three pages can have, so once
        // created, no tab page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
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
    protected void onViewClick(View view) {

    }
}
