/*
 * Shows the paged list of after-sale records and lets the user act on each one. Loads go through
 * AfterSaleRecordPresenter with the current status and page, and onSuccess adds the returned rows
 * and advances the page counter. Row buttons are told apart by their label text. Cancel and
 * receive ask for confirmation first, and the presenter's success callbacks then rewrite the
 * clicked row's status in place. handleRefresh applies numbered tags to the same remembered row,
 * but only once a first load has succeeded.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.AfterSaleRecordAdapter;
import com.calverex.ordermodule.data.bean.AfterSaleRecordBean;
import com.calverex.ordermodule.presenter.AfterSaleRecordPresenter;

/**
 * 售后记录列表 Fragment
 *
 */

public class AfterSaleRecordFragment
        extends BaseFragment
        implements AfterSaleRecordView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AfterSaleRecordAdapter recordAdapter;
    private AfterSaleRecordPresenter presenter;
    /**
     * Set by the first successful load; handleRefresh ignores every tag until then.
     */
    private boolean dataLoaded;

    /**
     * Next page to request, starting at 1. onSuccess increments it after each response, and
     * onRefresh and filterByStatus reset it to 1.
     */
    private int page = 1;
    private String status = "";
    /**
     * The row last acted on, together with its adapter index. The popup confirm handlers, the
     * success callbacks and handleRefresh all update this row, so they apply to whichever row was
     * clicked most recently.
     */
    private AfterSaleRecordBean.ListBean selectedRecord;
    private int selectedPosition;

    public static AfterSaleRecordFragment newInstance() {
        Bundle args = new Bundle();
        AfterSaleRecordFragment fragment = new AfterSaleRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        // Created before any load; loadData sends nothing while it is still null.
        presenter = new AfterSaleRecordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new AfterSaleRecordAdapter(getContext());
        recyclerView.setAdapter(recordAdapter);
        // The fragment is the adapter's listener and receives both onItemClick forms below.
        recordAdapter.setListener(this);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected View getLoadTarget() {
        return refreshLayout;
    }

    @Override
    protected void handleLoadMore(RefreshLayout refreshLayout) {
        // Requests the current page, which onSuccess has already moved past the last page it
        // loaded.
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData();
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.loadAfterSaleRecords(status, page);
        }
    }

    @Override
    protected void initListener(View rootView) {

    }

    @Override
    public void onItemClick(int position) {
        // Whole-row click: the record is taken from the adapter by position, and the detail screen
        // opens with its return order id, turned into a String by concatenation.
        selectedRecord = (AfterSaleRecordBean.ListBean) recordAdapter.getItems().get(position);
        selectedPosition = position;
        AfterSaleDetailActivity.start(getContext(), selectedRecord.getOrderItem().getReturnOrdersId() + "");
    }

    @Override
    public void onItemClick(Object object, int position) {
        TextView tv = (TextView) object;
        // Button click: the clicked TextView carries its record in its tag. The action is chosen
        // by matching the button text against string resources, so a label with any other text
        // does nothing.
        selectedRecord = (AfterSaleRecordBean.ListBean) tv.getTag();
        selectedPosition = position;
        String txt = tv.getText().toString();
        if (getResString(R.string.order_cancel_apply).equals(txt)) {
            confirmCancel();
        } else if (getResString(R.string.order_apply_send).equals(txt)) {
            // open ship activity
            ShipActivity.start(getContext(), selectedRecord.getOrderItem().getReturnOrdersId(), false);
        } else if (getResString(R.string.order_apply_confirm).equals(txt)) {
            confirmReceive();
        } else if (getResString(R.string.order_re_apply).equals(txt)) {
            ApplyAfterSaleActivity.launch(getContext(), selectedRecord.getOrderItem().getOrdersItemId() + "",
                    selectedRecord.getOrderItem().getReturnOrdersId() + "",false,true);
        } else if (getResString(R.string.order_see_details).equals(txt)) {
            // open details
            AfterSaleDetailActivity.start(getContext(), selectedRecord.getOrderItem().getReturnOrdersId() + "");
        }
    }

    private void confirmReceive() {
        new TipPopup.Builder(getContext())
                .setMessageText(getResString(R.string.order_is_receive))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The receipt request is sent only from onConfirm; dismissing the popup
                        // leaves the row untouched.
                        presenter.confirmReceipt(selectedRecord.getOrderItem().getReturnOrdersId());
                    }
                })
                .show();
    }


    private void confirmCancel() {
        // Same confirm-first pattern for cancelling an application.
        new TipPopup.Builder(getContext())
                .setMessageText(getResString(R.string.order_is_cancel_apply))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        presenter.cancelAfterSale(selectedRecord.getOrderItem().getReturnOrdersId());
                    }
                })
                .show();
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
    public void onSuccess(BaseBean<AfterSaleRecordBean> result) {
        dataLoaded = true;
        // A first page replaces the list: the old rows are cleared and the pull-to-refresh
        // indicator is finished.
        if (page == 1) {
            recordAdapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean=result.getResult().getPage();
        // Example with lastPage 3: pages 1 to 3 are appended and page becomes 4. The next
        // load-more asks for page 4, and since 4 > 3 the toast shows and load-more closes with no
        // more data. On a first page with lastPage 0 there is no toast, only the no-more-data
        // state.
        if (page > pageBean.getLastPage()) {
            if (page > 1) {
               ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            recordAdapter.addItems(result.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideAllLoading();
        // Incremented on every success, including the no-more-data branch, so that example moves
        // on to page 5.
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Both indicators are finished because a failure can end either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLoader.showError();

    }

    @Override
    public void onCancelSuccess(BaseBean<String> result) {
        ToastUtils.showLong(result.getMsg());
        hideLoading();
        markCancelled();
    }

    private void markCancelled() {
        // Replaces the row's status object with code 800 and the label below, then redraws only
        // that row. It also posts EventMessage 34, the tag that OrderListFragment.handleRefresh
        // answers with an auto refresh.
        AfterSaleRecordBean.ListBean.OrderItemBean.StatusBean status = new AfterSaleRecordBean.ListBean.OrderItemBean
                .StatusBean();
        status.setStatus(800);
        status.setTxt("取消申请");
        selectedRecord.getOrderItem().setStatus(status);
        recordAdapter.notifyItemChanged(selectedPosition);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(34));
    }

    @Override
    public void onReceiveSuccess(BaseBean<String> result) {
        ToastUtils.showLong(result.getMsg());
        markSold();
        hideLoading();
    }

    private void markSold() {
        // The same in-place rewrite with code 700, but no event is posted.
        AfterSaleRecordBean.ListBean.OrderItemBean.StatusBean status = new AfterSaleRecordBean.ListBean.OrderItemBean
                .StatusBean();
        status.setStatus(700);
        status.setTxt("售后成功");
        selectedRecord.getOrderItem().setStatus(status);
        recordAdapter.notifyItemChanged(selectedPosition);
    }

    /**
     * Only hides the loading indicator; msg and code are not shown and the row is left unchanged.
     */
    @Override
    public void onActionFailed(String msg, int code) {
        hideLoading();
    }

    @Override
    protected void handleRefresh(int tag, Object object) {
        if (dataLoaded) {
            // Tag 39 sets code 101 and also replaces the row's return order id with object, which
            // must be a String or the cast fails.
            if (tag == 39) {
                AfterSaleRecordBean.ListBean.OrderItemBean.StatusBean status = new AfterSaleRecordBean.ListBean
                        .OrderItemBean
                        .StatusBean();
                status.setStatus(101);
                status.setTxt("等待卖家审核");
                selectedRecord.getOrderItem().setStatus(status);
                selectedRecord.getOrderItem().setReturnOrdersId((String) object);
                recordAdapter.notifyItemChanged(selectedPosition);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(34));
            } else if (tag == 35) {
                // update status
                AfterSaleRecordBean.ListBean.OrderItemBean.StatusBean status = new AfterSaleRecordBean.ListBean
                        .OrderItemBean
                        .StatusBean();
                // Tag 35 uses the same label text as tag 39 but code 400, and it keeps the
                // existing id.
                status.setStatus(400);
                status.setTxt("等待卖家审核");
                selectedRecord.getOrderItem().setStatus(status);
                recordAdapter.notifyItemChanged(selectedPosition);
            } else if (tag == 36) {
                // Tags 36 and 37 reuse the success rewrites, so tag 36 also posts EventMessage 34.
                markCancelled();
            } else if (tag == 37) {
                markSold();
            } else if (tag == 38) {
                // refresh data
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Switches the filter and reloads from page 1, so onSuccess clears the old rows before adding
     * the new ones.
     */
    public void filterByStatus(String status) {
        this.status = status;
        page = 1;
        loadData();
    }

    /**
     * Only resets the filter; nothing reloads until the next refresh or load.
     */
    public void clearStatusFilter() {
        this.status = "";
    }
}
