/*
 * One tab of an order list, built for one status string and for either the seller or the buyer
 * role. It pages orders from TraditionOrderListPresenter into TraditionOrderAdapter inside a
 * SmartRefreshLayout. The page counter, date range and search key live here and are sent with
 * every loadData call: pull-to-refresh and event refreshes clear them, applyFilter sets them, and
 * each successful load advances the page. Card clicks open the details screen, and button clicks
 * dispatch on the button's text to payment, shipping or logistics. A replenish button, shown only
 * to sellers on the received tab, requests stock replenishment.
 */
package com.calverex.ordermodule.view.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.TraditionOrderBean;
import com.calverex.ordermodule.view.LogisticsInfoActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;

public class TraditionOrderListFragment extends BaseFragment implements TraditionOrderListView {

    private String status;
    private boolean isSale;

    /**
     * status and is_sale are read back in initArguments. status must be non-null, because initView
     * and handleRefresh call equals on it.
     */
    public static TraditionOrderListFragment newInstance(String status,boolean isSale){
        Bundle bundle = new Bundle();
        bundle.putString("status",status);
        bundle.putBoolean("is_sale",isSale);
        TraditionOrderListFragment fragment = new TraditionOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TraditionOrderListPresenter presenter;

    //recyclerView
    private RecyclerView recyclerView;
    private TraditionOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    //补货按钮
    private ImageView replenishButton;

    /**
     * The next page to request. It starts at 1 and is incremented after each successful load, so
     * handleLoadMore uses it as it stands.
     */
    private int page = 1;
    //查询的开始时间
    private String starTime="";
    //查询的结束时间
    private String endTime="";
    //查询条件
    private String orderKey="";

    //是否已加载过数据
    private boolean loaded;
    //当前点击的item
    private TraditionOrderBean.ListBean selectedOrder;

    //是否要强制加载数据
    private boolean forceLoad;

    @Override
    protected void initArguments(Bundle bundle) {
        isSale = bundle.getBoolean("is_sale");
        status = bundle.getString("status");
        // The presenter is created here, and loadData checks it for null before using it.
        presenter = new TraditionOrderListPresenter(this,isSale);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_fragment_layout;
    }

    @Override
    protected void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TraditionOrderAdapter(getContext(),isSale);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        replenishButton = (ImageView) v.findViewById(R.id.iv_replenishment);
        replenishButton.setOnClickListener(this);
        //当销售在已接收板块时显示补货按钮
        if (isSale && status.equals("received")){
            replenishButton.setVisibility(View.VISIBLE);
        }else {
            replenishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the filters set by applyFilter as well as the page, so a pull-to-refresh always
        // returns to the unfiltered first page.
        page = 1;
        starTime = "";
        endTime = "";
        orderKey = "";
        loadData();
    }

    @Override
    protected void handleLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    /**
     * Returns true outright for the all tab or after setForceLoad(true); any other tab defers to
     * the base class.
     */
    @Override
    protected boolean isLazyLoad() {
        //全部列表或强制加载时直接返回true
        return !"all".equals(status) && !forceLoad ? super.isLazyLoad() :true;
    }

    //指定延迟加载视图
    @Override
    protected View getLoadTarget() {
        return refreshLayout;
    }
    @Override
    protected void loadData() {
        if (presenter != null){
            presenter.loadOrders(status,page,starTime,endTime,orderKey);
        }
    }

    @Override
    protected void initListener(View v) {
        // Receives clicks on views that are registered with the fragment; only the replenish
        // button is handled.
        if (v.getId() == R.id.iv_replenishment){
            presenter.replenishStock();
        }
    }

    @Override
    public void onLoadStart() {
        // The presenter calls this only for its first load; later loads arrive through onBusy.
        statusLoader.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<TraditionOrderBean> result) {
        loaded = true;
        // Old rows are cleared when page 1 arrives, not when it is requested; only applyFilter
        // clears them up front.
        if (page == 1){
            adapter.clearItems();

            refreshLayout.finishRefresh();
        }
        PageBean pageBean = result.getResult().getPage();

        // Example with lastPage 2: loading pages 1 and 2 adds rows and leaves page at 3. The next
        // load-more finds 3 > 2, shows the no-more-data toast and marks the end. With lastPage 0,
        // the first page adds nothing and shows no toast.
        if (page > pageBean.getLastPage()){
            if (page > 1){
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }

            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            adapter.addItems(result.getResult().getList());

            refreshLayout.finishLoadMore();
        }
        hideAllLoading();
        // Runs in both branches, so the counter advances even when no rows were added.
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Code 1 comes from the presenter when a list load fails, and it switches the page to its
        // error state. Other codes, such as payment failures carrying their server code, show the
        // message as a toast and end the busy state.
        if (code == 1){
            statusLoader.showError();
        }else {
            ToastUtils.showLong(msg);
            hideLoading();
        }
    }

    //数据过滤
    public void applyFilter(HashMap<String, String> filter) {
        // Rows are cleared at once here, unlike onRefresh, which waits for the first page to
        // arrive. setNoMoreData(false) re-enables load-more after an earlier end-of-list.
        adapter.clearItems();
        refreshLayout.setNoMoreData(false);

        page = 1;
        // HashMap.get returns null for a missing key, and that null is what gets passed on to the
        // presenter.
        starTime = filter.get("start_time");
        endTime = filter.get("end_time");
        orderKey = filter.get("order_key");
        loadData();
    }

    @Override
    public void onItemClick(Object item, int position) {
        // The adapter passes the clicked view, with the order in its tag, rather than the order
        // itself.
        View v = (View) item;
        selectedOrder = (TraditionOrderBean.ListBean) v.getTag();
        if (v.getId() == R.id.tv_status_btn) {
            TextView btn = (TextView) v;
            String btnText = btn.getText().toString();

            // These texts must match the ones set in TraditionOrderAdapter's status methods; a
            // text that matches none of them does nothing.
            switch (btnText){
                case "立即付款":
                    presenter.requestPayment(selectedOrder.getTradeId());
                    break;
                case "发货":
                    OrderSendActivity.start(getContext(),selectedOrder.getId());
                    break;
                case "物流信息":
                    LogisticsInfoActivity.launchWithTradition(getContext(),selectedOrder.getId(),true);
                    break;
            }
        } else {
            // Any click outside the status button, that is, on the card itself, opens the details
            // screen.
            OrderDetailsActivity.start(getContext(), selectedOrder.getId(), isSale);
        }
    }

    @Override
    public void onPayDataLoaded(BaseBean<PayDataBean> result) {
        hideLoading();
        PayDataBean payData = result.getResult();

        ARouter.getInstance().build("/car/pay")
                .withBoolean("refresh_num",true)
                .withBoolean("from_order",true)
                .withSerializable("data",payData)
                .withBoolean("from_tradition",true)
                .withBoolean("from_details",false)
                .navigation();
    }


    @Override
    public void onStockAppended(BaseBean<AppendStockBean> result) {
        // After every successful replenish, EventMessage(1) is posted to EventBus whatever the
        // status is. Status 1 also opens the purchase list; the ids are cast to Serializable, so
        // their runtime type must implement it.
        hideLoading();
        ToastUtils.showLong(result.getMsg());

        EventMessage message = new EventMessage(1);
        EventBus.getDefault().post(message);

        if (result.getResult().getStatus() == 1){
            ARouter.getInstance().build("/car/purchaselist")
                    .withSerializable("ids",(Serializable) result.getResult().getIds())
                    .navigation();
        }
    }

    @Override
    public void onStockError(String msg, int code) {
        // Only ends the busy state; no message is shown.
        hideLoading();
    }


    //按事件码刷新对应状态的列表
    @Override
    protected void handleRefresh(int code, Object data) {
        // Ignored until a load has succeeded. Each matching code calls onRefresh, which also
        // clears any active filter; for example, code 56 refreshes the all, receipt and success
        // tabs.
        if (loaded){
            if (code == 4){
                if (status.equals("all") || status.equals("pay")
                        || status.equals("received")){
                    onRefresh(refreshLayout);
                }
            }else if (code == 55) {
                if (status.equals("all") || status.equals("pay")) {
                    onRefresh(refreshLayout);
                }
            } else if (code == 5) {
                if (status.equals("all") || status.equals("received")) {
                    onRefresh(refreshLayout);
                }
            } else if (code == 56) {
                if(status.equals("all") || status.equals("receipt")
                        || status.equals("success")){
                    onRefresh(refreshLayout);
                }
            } else if (code == 57) {
                if(status.equals("all") || status.equals("received") ||
                        status.equals("receipt")){
                    onRefresh(refreshLayout);
                }
            }
        }
    }
}
