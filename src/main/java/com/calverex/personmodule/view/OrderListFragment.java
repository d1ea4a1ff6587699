/*
 * Shows a paged list of orders for one id, loaded through OrderListPresenter and rendered by
 * OrderAdapter. Load-more is the only paging gesture because pull-to-refresh is disabled. The
 * boolean argument chooses between the presenter's loadOrderPage and loadOrderList. Both are sent
 * the same id, the fixed status "payment_success" and the current page. Results come back through
 * the OrderListView callbacks, and onSuccess is the only place currentPage advances.
 */
package com.calverex.personmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.OrderAdapter;
import com.calverex.personmodule.presenter.OrderListPresenter;

/**
 * 描述：订单列表
 */
public class OrderListFragment extends BaseFragment implements OrderListView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OrderAdapter adapter;
    private String orderId;
    private boolean isTrade;
    /**
     * Fixed payment filter sent with every request.
     */
    private String paymentStatus = "payment_success";
    private int currentPage = 1;
    private OrderListPresenter presenter;

    public static OrderListFragment newInstance(String id, boolean isTrad) {
        Bundle args = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        args.putString("id", id);
        args.putBoolean("is_trad", isTrad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        orderId = args.getString("id");
        isTrade = args.getBoolean("is_trad");
        // The presenter gets this fragment as the view it reports results to.
        presenter = new OrderListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guide_detail_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnLoadMoreListener(this);
        // Refresh is off, so after the first load only load-more requests further pages.
        refreshLayout.setEnableRefresh(false);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    protected void loadData() {
        // Both branches pass the same id, status and page; the flag only picks the presenter
        // method.
        if (isTrade)
            presenter.loadOrderPage(orderId, paymentStatus, currentPage);
        else
            presenter.loadOrderList(orderId, paymentStatus, currentPage);
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(BaseBean<OrderListBean> bean) {
        // Page 1 clears the list first, so earlier rows are replaced rather than extended.
        if (currentPage == 1) {
            adapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = bean.getResult().getPage();
        // Example: lastPage 3 and currentPage 4 adds nothing, shows the toast and marks no more
        // data; if page 1 is already past lastPage, such as lastPage 0, the toast is skipped and
        // the list stays empty.
        if (currentPage > pageBean.getLastPage()) {
            if (currentPage > 1) ToastUtils.showLong(getStringById(R.string.no_more_data));
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(bean.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideLoading();
        currentPage++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Page is not advanced, so the next load-more retries the same page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hideLoading();
    }
}
