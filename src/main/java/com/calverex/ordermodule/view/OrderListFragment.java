/*
 * Shows a paged list of orders fetched through ExchangePresenter by status and page, with the same
 * paging rules as the after-sale record list. Tapping an order opens goods selection for an
 * after-sale request and remembers that row. Tapping an order item opens goods details through
 * ARouter. The remembered row is later removed by refresh tag 33 or by a RemoveEvent. Tag 34
 * reloads the list, and a posted OrderListBean.ListBean is inserted at the top.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.OrderListAdapter;
import com.calverex.ordermodule.data.bean.RemoveEvent;
import com.calverex.ordermodule.presenter.ExchangePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 售后订单列表页Fragment
 *
 */

public class OrderListFragment extends BaseFragment implements OrderListView {
	private RecyclerView orderList;
	private SmartRefreshLayout refreshLayout;
	private OrderListAdapter orderAdapter;
	/**
	 * Created in initArguments; loadData sends nothing while it is null.
	 */
	private ExchangePresenter presenter;
	private boolean dataLoaded;

	private int page = 1;
	private String status;
	private OrderListBean.ListBean selectedOrder;
	/**
	 * Row chosen in onItemClick. Tag 33 and removeEvent remove this index, so it must still match
	 * the adapter's list when they arrive.
	 */
	private int selectedPosition;

	public static OrderListFragment newInstance(String status) {
		Bundle args = new Bundle();
		args.putString("status", status);
		OrderListFragment fragment = new OrderListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		presenter = new ExchangePresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.order_fragment;
	}

	@Override
	protected void initView(View rootView) {
		orderList = rootView.findViewById(R.id.rv_order);
		orderList.setLayoutManager(new LinearLayoutManager(getContext()));
		orderAdapter = new OrderListAdapter(getContext());
		orderAdapter.setListener(this);
		orderList.setAdapter(orderAdapter);
		refreshLayout = rootView.findViewById(R.id.refresh);
		refreshLayout.setOnRefreshLoadMoreListener(this);
	}

	/**
	 * The first page of the after-sale pager: it loads when its view is made, as it is told it is
	 * visible before it is created.
	 */
	@Override
	protected boolean isLazyLoad() {
		return true;
	}

	@Override
	protected View getLoadTarget() {
		return refreshLayout;
	}

	@Override
	protected void initListener(View rootView) {

	}

	@Override
	public void onItemClick(Object object, int position) {
		if (object instanceof OrderListBean.ListBean) {
			// Only whole-order clicks update the remembered row; item clicks leave it unchanged.
			selectedPosition = position;
			selectedOrder = (OrderListBean.ListBean) object;
			// open after sale
			SelectAfterSaleGoodsActivity.start(getContext(), selectedOrder);
		} else {
			// open goods details
			OrderListBean.ListBean.OrderItemBean item = (OrderListBean.ListBean.OrderItemBean) object;
			// Any object that is not a ListBean is cast to an order item, and that item's id goes
			// to /goods/details as a String.
			ARouter.getInstance().build("/goods/details")
					.withString("id", item.getId() + "")
					.navigation();
		}
	}

	@Override
	protected void handleLoadMore(RefreshLayout refreshLayout) {
		loadData();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// Pull-to-refresh restarts at page 1, so onSuccess replaces the list instead of appending
		// to it.
		page = 1;
		loadData();
	}

	@Override
	protected void loadData() {
		if (presenter != null) {
			presenter.exchangeOrder(status, page);
		}
	}

	@Override
	public void onLoadStart() {
		statusLoader.showLoading();
	}

	@Override
	public void onBusy() {
		showLoading();
	}

	@Override
	public void onSuccess(BaseBean<OrderListBean> result) {
		dataLoaded = true;
		if (page == 1) {
			orderAdapter.clearItems();
			refreshLayout.finishRefresh();
		}
		PageBean pageBean = result.getResult().getPage();
		// Example with lastPage 2 and page 3: the list is exhausted. The toast appears only when
		// page > 1, so an empty first page shows only the no-more-data state.
		if (page > pageBean.getLastPage()) {
			if (page > 1) {
				ToastUtils.showLong(getResString(R.string.no_more_data));
			}
			refreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			orderAdapter.addItems(result.getResult().getList());
			refreshLayout.finishLoadMore();
		}
		hideAllLoading();
		// Advanced on every success, even when no rows were added.
		page++;
	}

	@Override
	public void onFailure(String msg, int code) {
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
		statusLoader.showError();
	}

	@Override
	protected void handleRefresh(int tag, Object object) {
		if (dataLoaded) {
			// Tags apply only after a first successful load; before that, removal and refresh are
			// skipped.
			if (tag == 33) {
				// remove current order
				orderAdapter.getItems().remove(selectedPosition);
				orderAdapter.notifyItemRemoved(selectedPosition);
			} else if (tag == 34) {
				// refresh data
				refreshLayout.autoRefresh();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getCanAppluOrder(OrderListBean.ListBean bean){
		if(dataLoaded){
			orderAdapter.getItems().add(0,bean);
			orderAdapter.notifyItemInserted(0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void removeEvent(RemoveEvent event) {
		orderAdapter.getItems().remove(selectedPosition);
		orderAdapter.notifyItemRemoved(selectedPosition);
	}

	public void filterByStatus(String status) {
		// Resets to page 1 and reloads, so the first response replaces the rows.
		this.status = status;
		this.page = 1;
		loadData();
	}

	public void clearStatusFilter() {
		// Only resets the filter; nothing reloads here.
		status = "";
	}
}
