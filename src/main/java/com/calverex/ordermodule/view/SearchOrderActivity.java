/*
 * Searches store orders by a typed keyword and pages through the results. search() checks that a
 * keyword exists, resets page to 1, clears the list and calls loadOrders. loadOrders asks
 * OrderRepository for that page with the fixed scope "all", and handleOrderPage then appends the
 * rows or marks the end, then advances page. Pull-to-refresh is off, so only load-more and new
 * searches fetch data. Tapping a row opens the store order detail, its tv_btn opens
 * AuditOrderActivity, and a refresh event of type 19 reruns the search from page 1.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.StoreOrderAdapter;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.StoreOrderBean;

/**
 * 订单搜索
 */

public class SearchOrderActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView rvOrder;
    private StoreOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private StoreOrderBean.ListBean selectedItem;
    /**
     * Next page to request. It starts at 1, is reset by search() and is increased after every
     * successful response, including one past the last page.
     */
    private int page = 1;
    private int selectedPosition;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_search_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        rvOrder = findViewById(R.id.rv_order);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoreOrderAdapter(this);
        adapter.setListener(this);
        rvOrder.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        tvSearch.setOnClickListener(this);


    }

    @Override
    public void onItemClick(int position) {
        StoreOrderBean.ListBean item = (StoreOrderBean.ListBean) adapter.getItems().get(position);
        StoreOrderDetailActivity.start(this, item.getId());
    }

    /**
     * Child-button taps: the clicked view's tag holds the row, which is kept with its position in
     * selectedItem and selectedPosition. Only tv_btn acts, opening the audit screen with the flag
     * true.
     */
    @Override
    public void onItemClick(Object data, int position) {
        View view = (View) data;
        int id = view.getId();
        selectedItem = (StoreOrderBean.ListBean) view.getTag();
        selectedPosition = position;
        if (id == R.id.tv_btn) {
            AuditOrderActivity.start(this, selectedItem.getId(), true);
        }
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void handleLoadMore(RefreshLayout refreshLayout) {
        super.handleLoadMore(refreshLayout);
        // With an empty keyword there is nothing to page, so load-more is closed at once instead
        // of querying.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            loadOrders();
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search();
        }
    }

    private void search() {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ToastUtils.showLong(getResString(R.string.order_input_search_tip));
        } else {
            page = 1;
            adapter.clearItems();
            showLoading();
            loadOrders();
        }
    }

    public void loadOrders() {
        String keyword = etSearch.getText().toString();
        OrderRepository.getInstance().getStoreOrderByCode("all", keyword, page, new ResultCallback<StoreOrderBean>() {


            @Override
            public void onSuccess(BaseBean<StoreOrderBean> entity) {
                handleOrderPage(entity);
            }

            @Override
            public void onError(String errorMessage, int status) {
                // On error only the loading indicator is hidden; page is left unchanged, so the
                // next load-more asks for the same page.
                hideLoading();
            }
        });
    }

    /**
     * If page is past lastPage, nothing is added and load-more is closed for good, with a toast
     * only when page is above 1, so an empty first search shows no toast. For example, with
     * lastPage 2, pages 1 and 2 append and page becomes 3; the next load-more finds 3 > 2, shows
     * the toast and stops. page is incremented in both branches.
     */
    private void handleOrderPage(BaseBean<StoreOrderBean> entity) {
        PageBean page2 = entity.getResult().getPage();
        if (page > page2.getLastPage()) {
            if (page > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(entity.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideStatus();
        hideLoading();
        page++;
    }

    /**
     * Event type 19 reruns the search, which shows the input tip toast instead when the box is
     * empty.
     */
    @Override
    protected void onRefreshData(int eventType, Object data) {
        if (eventType == 19) {
            search();
        }
    }
}
