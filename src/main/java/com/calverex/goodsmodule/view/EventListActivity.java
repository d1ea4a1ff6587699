/*
 * Lists the goods of one event type as a paged two-column grid. The sort tabs, the price toggle
 * and the filter popups set sortType, sortOrder and attrs, and every change goes through
 * handleRefresh, which starts again at page 1. loadPage sends the current values to
 * GoodsListPresenter, whose FilterView callbacks fill the filter popup, append or replace items,
 * and end paging when the last page arrives. page always names the next page to request.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsGridAdapter;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;
import com.calverex.goodsmodule.presenter.GoodsListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Goods of an event: presale (type 2), reservation (3) or clearance (4), sorted like the goods
 * list, filtered by attributes, paged.
 */
public class EventListActivity extends BaseActivity implements FilterView, FilterPopup.FilterListener {

    private TextView hotTv, timeTv, saleTv;
    private ImageView priceIcon;
    private SmartRefreshLayout refreshLayout;
    private GoodsGridAdapter adapter;
    private GoodsListPresenter presenter;
    private FilterPopup filterPopup;
    private FilterDetailsPopup detailsPopup;
    /**
     * Taken from the intent; 2 when the extra is absent. It sets the title, the preorder flag and
     * the request filter.
     */
    private int type;
    /**
     * The next page to request. It rises only after a success, so a failed load asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * Starts as "time" to match timeTv, which is selected at setup.
     */
    private String sortType = "time";
    /**
     * Empty unless price sorting is on, when it is "asc" or "desc".
     */
    private String sortOrder = "";
    /**
     * The tag from the last filter submit; empty means no attribute filter.
     */
    private String attrs = "";

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, EventListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 2);
        presenter = new GoodsListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_event_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top)).setTitle_text(type == 2 ? "预售" : type == 3 ? "预订" : "清货");
        hotTv = findViewById(R.id.hot_tv);
        timeTv = findViewById(R.id.time_tv);
        saleTv = findViewById(R.id.sale_tv);
        priceIcon = findViewById(R.id.price_iv);
        // All five views go to onViewClick, which tells them apart by id.
        for (View tab : new View[]{hotTv, timeTv, saleTv, findViewById(R.id.price_rl), findViewById(R.id.rl_filter)}) {
            tab.setOnClickListener(this);
        }
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no items, any position spans both columns; otherwise each item takes one of
                // the two. adapter is read only when the grid lays out, by which time it is set
                // below.
                return adapter.getItems() == null || adapter.getItems().size() == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsGridAdapter(this);
        // Preorder display is on only for type 3.
        adapter.setPreorder(type == 3);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        filterPopup = new FilterPopup(this);
        filterPopup.setFilterListener(this);
        detailsPopup = new FilterDetailsPopup(this);
        timeTv.setSelected(true);
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        // Loads the filter groups for the popup and the first page of goods.
        presenter.loadCategories();
        handleRefresh(refreshLayout);
    }

    /** A pull down: the first page again. */
    @Override
    protected void handleRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Clears before the request goes out, and setNoMoreData(false) turns load-more back on
        // after an earlier end.
        adapter.clearItems();
        this.refreshLayout.setNoMoreData(false);
        loadPage();
    }

    /** A pull up: the next page. */
    @Override
    protected void handleLoadMore(RefreshLayout refreshLayout) {
        loadPage();
    }

    private void loadPage() {
        // The event type, then by, sort, bid, cid, attrs and page as the list endpoints take them.
        presenter.loadGoodsByCategory(type, sortType, sortOrder, "", "", attrs, "" + page);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_filter) {
            filterPopup.showAt(v);
            return;
        }
        if (id == R.id.price_rl) {
            // Trace: from any other tab the first price tap gives "asc", a second "desc", a third
            // "asc" again.
            sortOrder = "price".equals(sortType) && "asc".equals(sortOrder) ? "desc" : "asc";
            sortType = "price";
            priceIcon.setImageResource("asc".equals(sortOrder) ? R.mipmap.goods_price_top : R.mipmap.goods_price_down);
        } else {
            // Any id other than hot or sale, which here means time_tv, falls back to "time".
            sortType = id == R.id.hot_tv ? "hot" : id == R.id.sale_tv ? "sale" : "time";
            sortOrder = "";
            priceIcon.setImageResource(R.mipmap.goods_price_nor);
        }
        // A price tap deselects all three text tabs, since none of them matches its id.
        hotTv.setSelected(id == R.id.hot_tv);
        timeTv.setSelected(id == R.id.time_tv);
        saleTv.setSelected(id == R.id.sale_tv);
        // Each sort change reloads from page 1.
        handleRefresh(refreshLayout);
    }

    @Override
    public void onRequestStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<GoodsBean> result) {
        hideStatus();
        hideLoading();
        GoodsBean goods = result.getResult();
        // Page 1 replaces the items; later pages are appended.
        if (page == 1) {
            refreshLayout.finishRefresh();
            adapter.setItems(goods.getList());
            adapter.notifyDataSetChanged();
        } else {
            adapter.addItems(goods.getList());
            refreshLayout.finishLoadMore();
        }
        // For example, with lastPage 3, the answer for page 3 turns load-more off and page becomes
        // 4.
        if (page >= goods.getPage().getLastPage()) {
            refreshLayout.setNoMoreData(true);
        }
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        hideStatus();
        hideLoading();
        // Both are finished, since either a refresh or a load-more may be waiting.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showFilters(List<GoodsFilterBean> list) {
        filterPopup.setFilters(list);
    }

    @Override
    public void onAddedToCart() {
        hideLoading();
        ToastUtils.showLong("加入购物车成功");
    }

    @Override
    public void onFilterSelected(GoodsFilterBean filter) {
        detailsPopup.showFilter(filter);
        detailsPopup.show(refreshLayout);
    }

    @Override
    public void onFilterSubmit(String sort, String tag) {
        // Only the tag is kept, as attrs, and the list reloads from page 1.
        attrs = tag;
        handleRefresh(refreshLayout);
    }

    @Override
    public void onItemClick(Object view, int position) {
        // The position indexes the adapter's current items, so it matches the list as shown.
        GoodsDetailsActivity.start(this, adapter.getItems().get(position).getId());
    }
}
