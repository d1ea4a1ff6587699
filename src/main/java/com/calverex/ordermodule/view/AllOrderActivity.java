/*
 * Hosts the buyer order tabs. initTabs fills matching title and fragment lists with five
 * OrderListFragment2 pages, keyed "all", "pay", "received", "receipt" and "comment", plus an
 * AfterSaleFragment, then binds them to the ViewPager and tab strip. The top bar's right button
 * opens a search bar. Submitting from the keyboard passes the text to the current page only: as a
 * keyword for list pages or as a status filter for the after-sale page. Emptying the field resets
 * the keyword or filter on every page, and the cancel button closes the bar.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.widget.TopBarView;
import com.calverex.ordermodule.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/all")
public class AllOrderActivity extends BaseActivity implements View.OnClickListener {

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
    private LinearLayout searchLayout;
    private TopBarView topBar;
    private EditText searchEdit;
    private TextView cancelButton;

    public static void start(Context activity) {
        Intent intent = new Intent(activity, AllOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Created here empty and filled by initTabs during initData.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_all_order_activity;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        topBar = findViewById(R.id.top);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        searchLayout = findViewById(R.id.ll_search);
        topBar.setClick(new TopBarView.TopBarClickListener() {

            @Override
            public void onRightClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
                // Passes 1 to setRightVisible; the cancel button passes 0 back.
                topBar.setRightVisible(1);
                searchEdit.requestFocus();
                ApkInstaller.showKeyboard(searchEdit);
            }
        });

        // initTabs runs before searchEdit is looked up; the right-button listener reads searchEdit
        // only on a later click, when it is already set.
        initTabs();
        searchEdit = findViewById(R.id.et_search);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action ids 0 and 3 are IME_NULL and IME_ACTION_SEARCH. A null event (soft
                // keyboard action) or a key-down event searches once. Returning false lets the
                // default handling continue.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit but acts only when the field becomes empty, and then it
                // resets all pages rather than just the current one; non-empty text changes
                // nothing until a search is submitted.
                if ("".equals(searchEdit.getText().toString())) {
                    for (BaseFragment fragment : fragments) {
                        if (fragment instanceof OrderListFragment2) {
                            ((OrderListFragment2) fragment).clearKeyword();
                        } else if (fragment instanceof AfterSaleFragment) {
                            ((AfterSaleFragment) fragment).clearStatusFilter();
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        // No status target is given for this screen.
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // Closing the bar hides it and the keyboard, but keeps the typed text and any filter
        // already applied.
        if (id == R.id.tv_cancel) {
            searchLayout.setVisibility(View.GONE);
            topBar.setRightVisible(0);
            ApkInstaller.hideKeyboard(searchEdit);
        }
    }

    private void search() {
        // Only the visible page is searched; the other pages keep their previous keyword or
        // filter.
        int index = viewPager.getCurrentItem();
        BaseFragment fragment = fragments.get(index);
        if (fragment instanceof OrderListFragment2) {
            ((OrderListFragment2) fragment).search(searchEdit.getText().toString());
        } else if (fragment instanceof AfterSaleFragment) {
            ((AfterSaleFragment) fragment).filterByStatus(searchEdit.getText().toString());
        }
        ApkInstaller.hideKeyboard(searchEdit);
    }


    private void initTabs() {
        titles.add(getResString(R.string.order_all));
        titles.add(getResString(R.string.order_wait_pay));
        titles.add(getResString(R.string.order_wait_delivery));
        titles.add(getResString(R.string.order_wait_receive));
        titles.add(getResString(R.string.order_wait_evaluate));
        titles.add(getResString(R.string.order_after_sale));
        fragments.add(OrderListFragment2.newInstance("all"));
        fragments.add(OrderListFragment2.newInstance("pay"));
        fragments.add(OrderListFragment2.newInstance("received"));
        fragments.add(OrderListFragment2.newInstance("receipt"));
        fragments.add(OrderListFragment2.newInstance("comment"));
        fragments.add(new AfterSaleFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit equal to the tab count keeps all six pages in memory instead of recreating them
        // when swiping.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setViewPager(viewPager);
        // tabIndex comes from the "index" route parameter, default 0; a value outside 0..5 makes
        // fragments.get throw.
        viewPager.setCurrentItem(tabIndex, false);
        // Only list pages get a forced load; when tabIndex is 5, the after-sale page is skipped.
        if (fragments.get(tabIndex) instanceof OrderListFragment2) {
            ((OrderListFragment2) fragments.get(tabIndex)).setForceLoad(true);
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
