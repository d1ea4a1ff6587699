/*
 * Hosts the store order tabs. initTabs fills matching title and fragment lists with five
 * StoreOrderListFragment pages, keyed "audit", "pay", "received", "receipt" and "all", binds them
 * to the ViewPager and tab strip, and opens the tab given by the "index" route parameter. The top
 * bar's right button opens SearchOrderActivity instead of an inline search.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.widget.TopBarView;
import com.calverex.ordermodule.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/store")
public class AllStoreOrderActivity extends BaseActivity {

    /**
     * 当前定位到某个tab
     */
    @Autowired(name = "index")
    int tabIndex;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel lists: entry i of each is tab i, so both must be added in
     * the same order.
     */
    private List<String> titles;
    private List<BaseFragment> fragments;
    private TopBarView topBar;

    @Override
    protected void initView() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_all_store_order_activity;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        topBar = findViewById(R.id.top);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        initTabs();
        topBar.setClick(new TopBarView.TopBarClickListener() {

            @Override
            public void onRightClick(View v) {
                SearchOrderActivity.start(AllStoreOrderActivity.this);
            }
        });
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


    private void initTabs() {
        // The first tab, index 0, is the "audit" page, and the "all" page comes last.
        titles.add(getResString(R.string.order_wait_audit));
        titles.add(getResString(R.string.order_wait_pay));
        titles.add(getResString(R.string.order_wait_delivery));
        titles.add(getResString(R.string.order_wait_receive));
        titles.add(getResString(R.string.order_all));
        fragments.add(StoreOrderListFragment.newInstance("audit"));
        fragments.add(StoreOrderListFragment.newInstance("pay"));
        fragments.add(StoreOrderListFragment.newInstance("received"));
        fragments.add(StoreOrderListFragment.newInstance("receipt"));
        fragments.add(StoreOrderListFragment.newInstance("all"));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit equal to the tab count keeps all five pages in memory.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setViewPager(viewPager);
        // tabIndex defaults to 0; a value above 4 makes the fragments.get call below throw.
        viewPager.setCurrentItem(tabIndex, false);
        // The first tab gets no forced load, while every other start index forces its page to
        // load; the cast holds because every page is a StoreOrderListFragment.
        if (tabIndex > 0) {
            ((StoreOrderListFragment) fragments.get(tabIndex)).setForceLoad(true);
        }
        // Tab taps switch pages without the slide animation.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }
}
