/*
 * Lists an order's goods so the user can pick which to ship. loadData asks OrderSendPresenter for
 * the goods of the id from the intent, and onSuccess keeps the returned bean and fills the
 * adapter. Row taps and the select-all toggle both refresh the select-all state and the "已选 N 种商品"
 * count from the adapter. Next passes the selected items and the loaded order's id to
 * SendOrderActivity. Event 57, posted after a shipment succeeds, closes this screen.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.OrderSendBean;

import java.util.List;

/**
 * 发货信息
 */
public class OrderSendActivity extends BaseActivity implements OrderSendView {

    /**
     * Used only for the request. The id passed on to the next screen comes from the loaded
     * sendBean.
     */
    private String orderId;
    private OrderSendBean sendBean;
    private OrderSendPresenter presenter;

    public RecyclerView recyclerView;
    private OrderSendAdapter adapter;
    public TextView selectAllView, hintCountView, nextView;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderSendActivity.class);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("id");
        // Created in initView so it already exists when loadData calls sendGoods.
        presenter = new OrderSendPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_send_list_layout;
    }

    @Override
    protected View getStatusTargetView() {
        // The status view for loading and error states is bound to the goods list.
        return recyclerView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderSendAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        selectAllView = findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        hintCountView = findViewById(R.id.tv_hint_count);
        nextView = findViewById(R.id.tv_next);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // The select-all toggle is on only when every row is selected. For example, 3 of 3 turns
        // it on and 2 of 3 turns it off.
        if (adapter.getSelectedCount() == adapter.getItemCount()) {
            selectAllView.setSelected(true);
        } else {
            selectAllView.setSelected(false);
        }
        hintCountView.setText("已选 " + adapter.getSelectedCount() + " 种商品");
    }

    @Override
    protected void loadData() {
        presenter.sendGoods(orderId);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // The toggle flips first, and its new state is then applied to every row.
            selectAllView.setSelected(!selectAllView.isSelected());
            adapter.selectAll(selectAllView.isSelected());
            hintCountView.setText("已选 " + adapter.getSelectedCount() + " 种商品");
        } else if (id == R.id.tv_next) {
            List<OrderSendBean.ListBean> list = adapter.getSelectedItems();
            if (list.size() == 0) {
                ToastUtils.showLong("请选择商品！");
            } else {
                // sendBean is set only in onSuccess. Its id is turned into a string by
                // concatenation.
                SendOrderActivity.start(this, "" + sendBean.getId(), list);
            }
        }
    }

    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<OrderSendBean> bean) {
        sendBean = bean.getResult();
        adapter.addItems(sendBean.getList());
        hideStatus();
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        // The error state goes into the status view. The loading dialog that onBusy may have shown
        // is also hidden.
        statusView.showError();
        hideLoading();
    }

    @Override
    protected void onRefreshData(int action, Object from) {
        // 57: goods have been sent from SendOrderActivity
        if (action == 57) {
            // Event 57 comes from SendOrderActivity after a successful shipment, so this list
            // closes as well.
            finish();
        }
    }

}
