/*
 * Hosts a two-page after-sale pager. Page 0 is an OrderListFragment built with "can_apply", and
 * page 1 is an AfterSaleRecordFragment. The pages are created only in loadData, so before that
 * fragments is null and the filter methods only store the status. Two text tabs mirror the pager:
 * selecting a page disables the tab for that page and enables the other. A status filter from
 * outside goes to the page on screen, while clearing resets both pages.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.widget.CustomViewPager;
import com.calverex.ordermodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后 Fragment
 *
 */

public class AfterSaleFragment
        extends BaseFragment
        implements View.OnClickListener {
    private TextView tvApply;
    private TextView tvApplyRecord;
    private LinearLayout tabLayout;
    private CustomViewPager viewPager;

    /**
     * Null until loadData runs setupViewPager. Index 0 is the OrderListFragment and index 1 the
     * AfterSaleRecordFragment, and every cast in this class depends on that order.
     */
    private List<BaseFragment> fragments;
    private boolean dataLoaded;
    private String status;

    @Override
    protected void initArguments(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_after_sale_fragment;
    }

    @Override
    protected void initView(View rootView) {
        tvApply = rootView.findViewById(R.id.tv_apply);
        tvApply.setOnClickListener(this);
        tvApplyRecord = rootView.findViewById(R.id.tv_apply_record);
        tvApplyRecord.setOnClickListener(this);
        tabLayout = rootView.findViewById(R.id.ll);
        viewPager = rootView.findViewById(R.id.vp);

    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected boolean isLazyLoad() {
        // The pager is set up whenever the view is made: a tab that shows first is told it is
        // visible before it has a view, which setupViewPager needs.
        return true;
    }

    @Override
    protected void loadData() {
        // The pager is built first so that fragments exists before the first page is told to load.
        setupViewPager();
        ((OrderListFragment) fragments.get(0)).loadData();
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance("can_apply"));
        fragments.add(AfterSaleRecordFragment.newInstance());
        // With only two pages, a limit of 2 keeps both child fragments attached while either page
        // is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, new ArrayList<>()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 disables tvApply and enables tvApplyRecord; page 1 does the reverse.
                tvApply.setEnabled(position != 0);
                tvApplyRecord.setEnabled(position != 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListener(View rootView) {
        onTabClick(rootView);
    }

    private void onTabClick(View rootView) {
        int id = rootView.getId();
        int item = 0;
        // Only a view whose id is tv_apply selects page 0; any other id selects page 1, and false
        // jumps there without the scroll animation.
        if (id == R.id.tv_apply) {
            item = 0;
        } else {
            item = 1;
        }
        viewPager.setCurrentItem(item, false);
    }

    public void filterByStatus(String status) {
        this.status = status;
        if (fragments != null) {
            // Only the page on screen is filtered; the other page keeps its previous status until
            // it is filtered itself.
            if (viewPager.getCurrentItem() == 0) {
                ((OrderListFragment) fragments.get(0)).filterByStatus(status);
            } else {
                ((AfterSaleRecordFragment) fragments.get(1)).filterByStatus(status);
            }
        }
    }

    /**
     * Both pages have their filter reset, but their clearStatusFilter does not reload, so the rows
     * already shown stay until the next refresh or load.
     */
    public void clearStatusFilter() {
        status = "";
        if (fragments != null) {
            ((OrderListFragment) fragments.get(0)).clearStatusFilter();
            ((AfterSaleRecordFragment) fragments.get(1)).clearStatusFilter();
        }
    }
}
