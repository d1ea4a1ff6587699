/*
 * Collects a refund reason, name and phone for one order and submits them through
 * RefundApplyPresenter. Tapping the reason field loads the reasons; onSuccess builds a picker
 * popup from them, and later taps reuse it. Picking a reason sets the visible text and
 * selectedReasonId, which the refund button sends together with the two inputs. A successful
 * submit posts OrderStatusEvent("wait_send") and EventMessage type 5, which OrderDetailActivity
 * turns into status 600, and then closes the screen.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.event.OrderStatusEvent;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.RefundReasonListBean;
import com.calverex.ordermodule.presenter.RefundApplyPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写退款申请
 */

public class RefundReasonActivity extends BaseActivity implements CarConfirmPopup.OnConfirmListener, RefundReasonView {
    private TextView tvSelect;
    private InputEditText inputName, inputPhone;
    private TextView tvRefund;
    private CarConfirmPopup userTypePicker;
    private List<RefundReasonListBean.ListBean> items;
    private String orderId;
    private RefundApplyPresenter presenter;
    private boolean isPurchase;

    /**
     * Defaults to a non-purchase order.
     */
    public static void start(Context context, String orderId) {
        start(context, orderId, false);
    }

    /**
     * isPurchase 表示是否为采购订单
     */
    public static void start(Context context, String orderId, boolean isPurchase) {
        Intent intent = new Intent(context, RefundReasonActivity.class);
        intent.putExtra("", orderId);
        intent.putExtra("isPurchase", isPurchase);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("");
        isPurchase = getIntent().getBooleanExtra("isPurchase", false);
        // The purchase flag is given to the presenter only at construction, so it holds for this
        // screen's lifetime.
        presenter = new RefundApplyPresenter(this, isPurchase);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_reason_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvSelect = findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);
        inputName = findViewById(R.id.input_name);
        inputPhone = findViewById(R.id.input_phone);
        tvRefund = findViewById(R.id.tv_refund);
        tvRefund.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select) {
            showReasonPicker();
        } else if (id == R.id.tv_refund) {
            String name = inputName.getText();
            String phone = inputPhone.getText();
            presenter.submitRefund(orderId, selectedReasonId, name, phone);
        }
    }

    /**
     * Until reasons have loaded, userTypePicker is null and each tap requests them again. A failed
     * load leaves it null, so the next tap retries.
     */
    private void showReasonPicker() {
        if (userTypePicker == null) {
            presenter.loadRefundReasons();
        } else {
            userTypePicker.showAt(inputName);
        }
    }

    @Override
    public void onRequestStart() {
        onBusy();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    /**
     * Option labels keep the order of items, so a picker position indexes straight back into items
     * in onOptionConfirmed.
     */
    @Override
    public void onSuccess(BaseBean<RefundReasonListBean> result) {
        hideLoading();
        items = result.getResult().getList();
        List<String> stringList = new ArrayList<>();
        for (RefundReasonListBean.ListBean listBean : items) {
            stringList.add(listBean.getCause());

        }
        userTypePicker = new CarConfirmPopup(this);
        userTypePicker.setTitle(getResString(R.string.order_refund_reason));
        userTypePicker.setOptions(stringList);
        userTypePicker.setOnConfirmListener(this);
        userTypePicker.showAt(inputName);
    }

    @Override
    public void onFailure(String msg, int status) {
        hideLoading();
    }

    /**
     * Starts empty, so submitting before a reason is chosen sends an empty id rather than null.
     */
    private String selectedReasonId = "";

    @Override
    public void onOptionConfirmed(int pos) {
        tvSelect.setText(items.get(pos).getCause());
        selectedReasonId = items.get(pos).getId();

    }

    /**
     * On a missing-reason callback, reopens the picker, or loads the reasons first when the picker
     * does not exist yet.
     */
    @Override
    public void onReasonMissing() {
        showReasonPicker();
    }

    /**
     * Type 5 is the event that OrderDetailActivity handles by marking the order cancelled and
     * hiding its refund button.
     */
    @Override
    public void onSubmitResult(BaseBean<String> result) {
        ToastUtils.showLong(result.getMsg());
        EventBus.getDefault().post(new OrderStatusEvent("wait_send"));
        EventBus.getDefault().post(new EventMessage(5));
        finish();
    }

}
