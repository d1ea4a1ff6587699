/*
 * Hosts the order list for either sales or purchase orders, with five status tabs. Each tab has a
 * TraditionOrderListFragment in a ViewPager and a cell in a one-row tab strip. tabTitles, tabKeys
 * and tabSelected are parallel arrays indexed by page position. The pager and the strip keep each
 * other in step: swiping calls selectTab, and tapping a tab calls selectTab and then moves the
 * pager. A search filter arriving as event 53 is handed to whichever fragment is currently shown.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.widget.TopBarView;
import com.calverex.ordermodule.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 进销存-订单列表
 */
@Route(path = "/order/orderList")
public class OrderListActivity extends BaseActivity {

    /**
     * initView reassigns this from the intent with default false, so the value the injected extra
     * set is replaced by the same extra read again.
     */
    @Autowired(name = "is_sale")
    boolean isSale;

    @Autowired(name = "index")
    int index;

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private RecyclerView tabRecycler;
    private TabAdapter tabAdapter;
    private TopBarView topBar;

    public static void start(Context context, boolean isSale, int index) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("is_sale", isSale);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        isSale = intent.getBooleanExtra("is_sale", false);
        // A missing or negative index still reaches setCurrentItem in initData, which the pager
        // clamps into range.
        index = intent.getIntExtra("index", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_order_list_layout;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The right button opens OrderSearchActivity, whose search posts the event 53 handled in
        // onRefreshData.
        topBar = findViewById(R.id.top);
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                OrderSearchActivity.start(OrderListActivity.this);
            }
        });

        if (isSale) {
            topBar.setTitle_text("销售订单管理");
        } else {
            topBar.setTitle_text("进货订单管理");
        }

        tabRecycler = findViewById(R.id.rv_tab);
        // The span count equals the number of tabs, so every tab gets one column in a single row.
        tabRecycler.setLayoutManager(new GridLayoutManager(this, tabTitles.size()));
        tabAdapter = new TabAdapter(this);
        tabRecycler.setAdapter(tabAdapter);

        viewPager = findViewById(R.id.vp);

        // Fragments are created in tabKeys order, so page i filters by tabKeys[i] and is labelled
        // tabTitles[i].
        for (int i = 0; i < tabKeys.length; i++) {
            fragments.add(TraditionOrderListFragment.newInstance(tabKeys[i], isSale));
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);

        // Only an in-range index other than 0 marks its fragment for a forced load. Index 0 and
        // out-of-range values leave the fragments as created.
        if (index > 0 && index < fragments.size()) {
            TraditionOrderListFragment fragment = (TraditionOrderListFragment) fragments.get(index);
            fragment.setForceLoad(true);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive, so the fragment fetched by
        // position in onRefreshData keeps its loaded state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip's highlight on the page reached by swiping.
                tabAdapter.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set once the pager has its adapter and listener, so the start page shows and its tab
        // is highlighted.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onRefreshData(int action, Object from) {
        // 53: search filter posted by OrderSearchActivity
        if (action == 53) {
            // The filter reaches only the visible page, and the other tabs keep what they had. The
            // cast expects the event payload to be a HashMap, as OrderSearchActivity posts.
            TraditionOrderListFragment fragment = (TraditionOrderListFragment) fragments.get(viewPager.getCurrentItem());
            fragment.applyFilter((HashMap<String, String>) from);
        }
    }

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Starts with the first tab highlighted. Its length must match tabTitles, since onBind indexes
     * it by the same position.
     */
    private boolean[] tabSelected = {true, false, false, false, false};
    private List<String> tabTitles = Arrays.asList("全部", "待付款", "待发货", "待收货", "已完成");
    /**
     * Status keys handed one per page to the fragments, in the same order as tabTitles.
     */
    private String[] tabKeys = {"all", "pay", "received", "receipt", "success"};

    class TabAdapter extends BaseRecyclerAdapter {

        public TabAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getItemCount() {
            return tabTitles.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabViewHolder(inflater.inflate(R.layout.order_tab_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TabViewHolder) holder).onBind(position);
        }

        /**
         * Leaves exactly one flag set for a position inside 0..4. A position outside that range
         * clears them all.
         */
        public void selectTab(int position) {
            for (int i = 0; i < tabSelected.length; i++) {
                if (position == i) {
                    tabSelected[i] = true;
                } else {
                    tabSelected[i] = false;
                }
            }
            notifyDataSetChanged();
        }

        class TabViewHolder extends BaseViewHolder {

            private TextView titleView, countView;
            private View lineView;

            public TabViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv);
                lineView = itemView.findViewById(R.id.line);
                countView = itemView.findViewById(R.id.tv_count);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the adapter is being changed a holder may have no position. The
                        // click is then ignored so no array is indexed with -1.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The strip is updated before the pager moves. The onPageSelected that
                        // follows repeats selectTab with the same position, which changes nothing.
                        selectTab(position);
                        // Passing false jumps to the page without a scroll animation.
                        viewPager.setCurrentItem(position, false);
                    }
                });
            }

            @Override
            public void onBind(int position) {
                titleView.setText(tabTitles.get(position));
                // The selected flag drives both the title's selected state and whether the
                // underline is visible.
                titleView.setSelected(tabSelected[position]);
                lineView.setVisibility(tabSelected[position] ? View.VISIBLE : View.GONE);
            }
        }
    }
}
