/*
 * Shows one tab of the order list, chosen by the status string, and pages it from the presenter
 * with an optional search keyword. Row and button clicks either open screens or ask the presenter
 * to cancel, pay, settle, confirm receipt or buy again, and the presenter answers through the
 * OrderListView2 callbacks. Those callbacks update or remove the row and post EventBus events that
 * other instances of this fragment, each with its own status, use to refresh themselves.
 * selectedPosition and selectedOrder carry the clicked row from the click to the later callback.
 */
package com.calverex.ordermodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.event.OrderStatusEvent;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.OrderListAdapter2;
import com.calverex.ordermodule.data.model.KeyValue;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.presenter.OrderListPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment2 extends BaseFragment implements OrderListView2 {

    /**
     * Status key of this tab, such as "all" or "pay"; it is sent with every list request and
     * compared against event payloads, so it must be non-null once arguments are read.
     */
    private String status;
    /**
     * Next page to request; it starts at 1, is reset to 1 by refresh and search, and is advanced
     * only in onSuccess.
     */
    private int page = 1;

    private OrderListPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderList;
    private OrderListAdapter2 orderAdapter;

    /**
     * Set after the first successful response; several event handlers refresh only once this is
     * true.
     */
    private boolean listLoaded;
    private boolean forceLoad;
    /**
     * Raised when a row click or the evaluate action opens another screen, and cleared on resume
     * and after each action result; an event keyed by this tab's own status refreshes the list
     * only while it is raised.
     */
    private boolean pendingRefresh;
    /**
     * Position and order of the row last clicked; the action callbacks act on them, so they must
     * still match the adapter when the result arrives.
     */
    private int selectedPosition;
    private OrderListBean.ListBean selectedOrder;
    /**
     * Sent with every page request and kept across refresh and load more until clearKeyword.
     */
    private String keyword = "";

    public static OrderListFragment2 newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        OrderListFragment2 fragment = new OrderListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        status = arguments.getString("status");
        // The presenter is created here, so loadData does nothing until the arguments have been
        // read.
        presenter = new OrderListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment;
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        orderList = rootView.findViewById(R.id.rv_order);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new OrderListAdapter2(getContext());
        orderList.setAdapter(orderAdapter);
        orderAdapter.setListener(this);
        // The fragment handles both pull-to-refresh and load-more for this layout.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initListener(View rootView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A raised refresh flag is dropped when the fragment resumes, so only a keyed event
        // delivered before this point can still trigger the refresh it asked for.
        pendingRefresh = false;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    @Override
    protected boolean isLazyLoad() {
        // True for the "all" tab or when forceLoad is set; otherwise the base class's answer is
        // used.
        return "all".equals(status) || forceLoad || super.isLazyLoad();
    }

    @Override
    protected View getLoadTarget() {
        return refreshLayout;
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load more requests the current page value, which onSuccess has already moved past the
        // last loaded page.
        loadData();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Restarting at page 1 makes onSuccess clear the adapter before adding the new rows.
        page = 1;
        loadData();
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.loadOrderList(keyword, status, page);
        }
    }

    @Override
    public void onItemClick(int position) {
        pendingRefresh = true;
        selectedPosition = position;
        // Items are cast to OrderListBean.ListBean, so the adapter must hold only orders.
        selectedOrder = (OrderListBean.ListBean) orderAdapter.getItems().get(position);
        OrderDetailActivity.start(getContext(), status, selectedOrder.getId());
    }

    @Override
    public void onItemClick(Object child, int position) {
        // A child click carries either the OrderItemBean of a goods line, which opens the goods
        // details route with its id as a string, or the clicked button View whose tag must hold
        // its order.
        if (child instanceof OrderListBean.ListBean.OrderItemBean) {
            OrderListBean.ListBean.OrderItemBean itemBean = (OrderListBean.ListBean.OrderItemBean) child;
            ARouter.getInstance()
                    .build("/goods/details")
                    .withString("", itemBean.getId() + "")
                    .navigation();

        } else {
            View view = (View) child;
            selectedOrder = (OrderListBean.ListBean) view.getTag();
            selectedPosition = position;
            int viewId = view.getId();
            // Only the cancel and pay buttons act; any other view id only updates the selection.
            if (viewId == R.id.tv_cancel) {
                confirmCancel();
            } else if (viewId == R.id.tv_pay) {
                handleStatusAction(selectedOrder.getStatus().getStatus(), view);
            }
        }
    }

    private void confirmCancel() {
        new TipPopup.Builder(getContext())
                .setMessageText(getResString(R.string.order_is_cancel_order))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onConfirm() {
                        // selectedOrder is read when the user confirms, not when the popup opened.
                        presenter.cancelOrder(selectedOrder.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .showAt(refreshLayout);
    }

    // 操作按钮
    private void handleStatusAction(String status, View view) {
        // The action is picked by the button's visible text matched against string resources, so
        // label and resource must agree exactly; the status parameter is the selected order's
        // status and shadows this tab's status field.
        String buttonText = ((TextView) view).getText().toString();
        if (getResString(R.string.order_to_pay).equals(buttonText)) {
            // Payment is requested with the order's trade id rather than its order id.
            presenter.loadPayData(selectedOrder.getTradeId());
        } else if ("".equals(buttonText)) {
            pendingRefresh = true;
            EvaluateActivity.start(getContext(), selectedOrder.getId());
        } else if ("".equals(buttonText)) {
            confirmReceive();
        } else if ("".equals(buttonText)) {
            //预付款
            if ("112".equals(status)) {
                presenter.loadPreSellSettle(selectedOrder.getId());
            } else {
                presenter.loadPayData(selectedOrder.getTradeId());
            }
        } else if (getResString(R.string.order_buy_again).equals(buttonText)) {
            // Buy again hands the whole order object to the presenter.
            presenter.buyAgain(selectedOrder);
        } else if ("".equals(buttonText)) {

        }
    }

    private void confirmReceive() {
        new TipPopup.Builder(getContext())
                .setMessageText(getResString(R.string.order_is_confirm_receive))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onConfirm() {
                        // As with cancel, the order confirmed is whatever selectedOrder holds when
                        // the user taps confirm.
                        presenter.confirmReceipt(selectedOrder.getId());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .showAt(refreshLayout);
    }

    @Override
    public void onRequestStart() {
        // List requests show the status loader, while onBusy uses the separate showLoading that
        // the action callbacks close with hideLoading.
        statusLoader.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<OrderListBean> data) {
        // Example: with page 1 and a last page of 3, the rows are replaced and page becomes 2;
        // load more then fetches 2 and 3, and a request for page 4 adds nothing, toasts that there
        // is no more data and locks load more, leaving page at 5. With a last page of 0, the first
        // response only clears the list and shows no toast.
        listLoaded = true;
        // Only the first page clears old rows and ends the refresh animation; later pages append.
        if (page == 1) {
            orderAdapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = data.getResult().getPage();
        if (page > pageBean.getLastPage()) {
            if (page > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            orderAdapter.addItems(data.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideAllLoading();
        // The page advances even when nothing was added.
        page += 1;
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        // Both indicators are ended because the failed request may have come from either gesture;
        // page is unchanged, so a retry asks for the same page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        statusLoader.showError();
    }


    @Override
    public void onCancelResult(BaseBean<String> data) {
        pendingRefresh = false;
        hideLoading();
        // On a filtered tab the cancelled order no longer belongs there and its row is removed; on
        // the "all" tab the row stays and gets status code "600" instead.
        if (!status.equals("all")) {
            orderAdapter.getItems().remove(selectedPosition);
            orderAdapter.notifyItemRemoved(selectedPosition);
        } else {
            OrderListBean.ListBean.StatusBean statusBean = new OrderListBean.ListBean.StatusBean();

            statusBean.setStatus("600");
            statusBean.setTxt("");
            selectedOrder.setStatus(statusBean);
            orderAdapter.getItems().set(selectedPosition, selectedOrder);
            orderAdapter.notifyItemChanged(selectedPosition);
        }
        // Names the partner tab to refresh. Example: the "pay" tab posts ("pay", "all"); the "all"
        // tab matches the value and refreshes if loaded, while the "pay" tab matches the key but
        // does not refresh, since pendingRefresh was just cleared.
        String anotherStatus = status.equals("all") ? "pay" : "all";
        KeyValue<String, String> keyValue = new KeyValue<>(status, anotherStatus);
        EventBus.getDefault().post(keyValue);
        EventBus.getDefault().post(new OrderStatusEvent("cancel"));
        // The success screen gets the same code that was just set on the row.
        openStatusSuccess("600");
    }

    @Override
    public void onActionError(String errorMsg, int errorCode) {
        // A failed action only closes the busy indicator; the list and the selection stay as they
        // were.
        hideLoading();
    }

    @Override
    public void onPayResult(BaseBean<PayDataBean> data) {
        pendingRefresh = false;
        hideLoading();
        PayDataBean item = data.getResult();
        // refresh_num is true only when the selected order's status code is "100"; the pay data is
        // passed on as "data".
        ARouter.getInstance()
                .build("")
                .withBoolean("refresh_num", "100".equals(selectedOrder.getStatus().getStatus()))
                .withBoolean("from_order", true)
                .withSerializable("data", item)
                .withBoolean("from_tradition", false)
                .withBoolean("from_details", false)
                .navigation();
    }

    @Override
    public void onReceiveResult(BaseBean<String> data) {
        pendingRefresh = false;
        hideLoading();
        // Receipt follows the cancel pattern with "receipt" as the "all" tab's partner; the
        // clicked order is also posted, before its row is removed, so the index still finds it.
        String anotherStatus = status.equals("all") ? "receipt" : "all";
        KeyValue<String, String> keyValue = new KeyValue<>(status, anotherStatus);
        KeyValue<String, String> keyValue2 = new KeyValue<>(status, "");
        EventBus.getDefault().post(keyValue);
        EventBus.getDefault().post(keyValue2);
        EventBus.getDefault().post(orderAdapter.getItems().get(selectedPosition));
        // Row handling mirrors onCancelResult, with status code "501" on the "all" tab, while the
        // success screen below gets "400".
        if (!status.equals("all")) {
            orderAdapter.getItems().remove(selectedPosition);
            orderAdapter.notifyItemRemoved(selectedPosition);
        } else {
            OrderListBean.ListBean.StatusBean statusBean = new OrderListBean.ListBean.StatusBean();
            statusBean.setStatus("501");
            statusBean.setTxt("");
            selectedOrder.setStatus(statusBean);
            orderAdapter.getItems().set(selectedPosition, selectedOrder);
            orderAdapter.notifyItemChanged(selectedPosition);
        }
        EventBus.getDefault().post(new OrderStatusEvent("wait_receive"));
        openStatusSuccess("400");
    }

    @Override
    public void onSettleResult(BaseBean<PreSellSettleBean> data) {
        hideLoading();
        // The settle route gets the order's status code as sale_type, together with its id and the
        // settle data.
        ARouter.getInstance()
                .build("/car/settle")
                .withString("sale_type", selectedOrder.getStatus().getStatus())
                .withString("order_id", selectedOrder.getId())
                .withSerializable("settle_data", data.getResult())
                .navigation();
    }

    @Override
    public void onMessageResult(BaseBean<String> data) {
        hideLoading();
        // Posts an EventMessage of type 1, shows the server's message and then navigates.
        EventBus.getDefault().post(new EventMessage(1));
        ToastUtils.showLong(data.getMsg());
        ARouter.getInstance()
                .build("")
                .navigation();
    }

    /**
     * EventBus picks between the two onRefreshOrderList methods by event type. A key equal to this
     * tab refreshes it only if a refresh is pending, the list has loaded and the remembered
     * position is still inside the list; a value equal to this tab refreshes it whenever the list
     * has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderList(KeyValue<String, String> keyValue) {
        if (status.equals(keyValue.key)) {
            if (pendingRefresh && listLoaded && orderAdapter.getItems() != null && selectedPosition < orderAdapter.getItems().size()) {
                refreshLayout.autoRefresh();
            }
        } else if (status.equals(keyValue.getValue()) && listLoaded) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderList(EventMessage msgEvent) {
        // Types 4 and 17 refresh the "all" and "pay" tabs at once and the "received" tab once
        // loaded; type 5 does the same without "pay"; type 21 refreshes "all" and, once loaded,
        // "comment". Other types are ignored.
        if (msgEvent.getType() == 4 || msgEvent.getType() == 17) {
            if (status.equals("all") || status.equals("pay") || (status.equals("received") && listLoaded)) {
                refreshLayout.autoRefresh();
            }
        } else if (msgEvent.getType() == 5) {
            if (status.equals("all") || (status.equals("received") && listLoaded)) {
                refreshLayout.autoRefresh();
            }
        } else if (msgEvent.getType() == 21) {
            if (status.equals("all") || (status.equals("comment") && listLoaded)) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Builds the success screen's data from the selected order's id, sn and total fee.
     */
    private void openStatusSuccess(String orderStatus) {
        PaySuccessBean paySuccessBean = new PaySuccessBean();
        paySuccessBean.setId(selectedOrder.getId());
        paySuccessBean.setSn(selectedOrder.getSn());
        paySuccessBean.setTotalFee(selectedOrder.getTotalFee());
        StatusSuccessActivity.start(getContext(), orderStatus, paySuccessBean, true, false);
    }

    /**
     * Starts a new search from page 1; the list is replaced when the first page arrives.
     */
    public void search(String keyword) {
        this.page = 1;
        this.keyword = keyword;
        loadData();
    }

    /**
     * Only forgets the keyword without reloading; the next refresh or search runs without it.
     */
    public void clearKeyword() {
        this.keyword = "";
    }
}
