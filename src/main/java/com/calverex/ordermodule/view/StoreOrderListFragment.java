/*
 * Shows one tab of store orders, chosen by the status string, and pages it through the presenter.
 * onRefresh resets the page and onSuccess replaces or appends rows and then advances the page, so
 * page always names the next page to fetch. Tapping a row opens the store order detail, and
 * tapping its tv_btn button opens the audit screen for that order. A refresh message with flag 19
 * reloads the "all", "audit" and "pay" tabs once they have loaded.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.StoreOrderAdapter;
import com.calverex.ordermodule.data.bean.StoreOrderBean;
import com.calverex.ordermodule.presenter.StoreOrderListPresenter;

public class StoreOrderListFragment extends BaseFragment implements StoreOrderListView {

    private String status;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after each successful
     * response.
     */
    private int page = 1;

    private StoreOrderListPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StoreOrderAdapter adapter;
    private int selectedPosition;
    private StoreOrderBean.ListBean selectedOrder;
    private boolean forceLoad;
    /**
     * Set on the first successful response; the flag-19 refresh reloads only tabs for which this
     * is true.
     */
    private boolean loaded;

    public static StoreOrderListFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        StoreOrderListFragment fragment = new StoreOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        status = arguments.getString("status");
        presenter = new StoreOrderListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment;
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StoreOrderAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected View getLoadTarget() {
        return refreshLayout;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    @Override
    protected boolean isLazyLoad() {
        // True for the "audit" tab or when forceLoad is set; otherwise the base class decides.
        return "audit".equals(status) || forceLoad || super.isLazyLoad();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // Does nothing until initArguments has created the presenter.
            presenter.loadStoreOrders(status, page);
        }
    }

    @Override
    protected void initListener(View rootView) {

    }

    @Override
    public void onItemClick(int position) {
        // Items are cast to StoreOrderBean.ListBean, so the adapter must hold only those.
        StoreOrderDetailActivity.start(getContext(), ((StoreOrderBean.ListBean) adapter.getItems().get(position)).getId());
    }

    @Override
    public void onItemClick(Object child, int position) {
        View view = (View) child;
        int viewId = view.getId();
        // The child must be the clicked View with the row's order as its tag; the selection is
        // recorded for any view, but only tv_btn starts an action.
        selectedOrder = (StoreOrderBean.ListBean) view.getTag();
        selectedPosition = position;
        if (viewId == R.id.tv_btn) {
            AuditOrderActivity.start(getContext(), selectedOrder.getId(), true);
        }
    }

    @Override
    public void onRequestStart() {
        statusLoader.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<StoreOrderBean> data) {
        loaded = true;
        // Example: page 1 with a last page of 2 replaces the rows and page becomes 2; the next
        // load appends page 2; a request for page 3 then adds nothing, shows the no-more-data
        // toast and locks load more.
        if (page == 1) {
            adapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = data.getResult().getPage();
        if (page > pageBean.getLastPage()) {
            if (page > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(data.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideAllLoading();
        page += 1;
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        // Ends both gestures' indicators; page is not advanced, so the next attempt requests the
        // same page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLoader.showError();
    }

    @Override
    protected void handleRefresh(int msgFlag, Object event) {
        // Any other flag is ignored here.
        if (msgFlag == 19) {
            if (("all".equals(status) || "audit".equals(status) || "pay".equals(status)) && loaded) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
