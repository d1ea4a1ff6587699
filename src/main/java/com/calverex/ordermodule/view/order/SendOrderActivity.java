/*
 * Collects delivery details for the goods picked in OrderSendActivity and submits the shipment.
 * There are two modes. Offline sends type "1" with a delivery man and contact phone, and logistics
 * sends type "2" with company, tracking number and phone. OrderSendPopup's confirm switches the
 * mode and swaps which input rows are visible. onSave checks the current mode's fields, builds one
 * JSON entry per good, and calls shipTraditionSale. On success it toasts the server message, posts
 * event 57 and closes.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.OrderSendBean;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送方式
 */
public class SendOrderActivity extends BaseActivity implements OrderSendPopup.OnDeliveryConfirmListener {

    /**
     * Read from the "bean" extra. Each element becomes one entry of the submitted JSON array.
     */
    private List<OrderSendBean.ListBean> goodsList;
    private OrderSendPopup typePicker;
    private String orderId;

    private TextView typeView;
    private LinearLayout typeLayout;
    private EditText distributorEdit, phoneEdit;
    private LinearLayout distributorLayout, phoneLayout;
    private EditText logisticsCompanyEdit, logisticsNumberEdit;
    private LinearLayout logisticsCompanyLayout, logisticsNumLayout;
    private EditText logisticsPhoneEdit;
    private LinearLayout logisticsPhoneLayout;
    private TextView submitView;

    /**
     * Starts in offline mode. initData sets only the type label from it, and row visibility
     * changes only in onConfirm.
     */
    private boolean offlineDelivery = true;
    /**
     * The request fields keep their values between save attempts. A field of the mode not chosen
     * holds null or whatever an earlier attempt read, and it is sent as it is.
     */
    private String contactPhone;
    private String deliveryMan;
    private String logisticsContact;
    private String sendType;
    private String logisticsCompany;

    public static void start(Context context, String orderId, List<OrderSendBean.ListBean> list) {
        Intent intent = new Intent(context, SendOrderActivity.class);
        intent.putExtra("id", orderId);
        // The cast requires the list's runtime type to be Serializable, otherwise it throws
        // ClassCastException.
        intent.putExtra("bean", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        goodsList = (List<OrderSendBean.ListBean>) intent.getSerializableExtra("bean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_send_order;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        typeView = findViewById(R.id.tv_select_type);
        typeLayout = findViewById(R.id.ll_send_type);
        typeLayout.setOnClickListener(this);

        distributorEdit = findViewById(R.id.tv_distributor);
        distributorLayout = findViewById(R.id.ll_delivery_man);

        phoneEdit = findViewById(R.id.tv_phone);
        phoneLayout = findViewById(R.id.ll_phone);

        logisticsCompanyEdit = findViewById(R.id.tv_logistics_company);
        logisticsCompanyLayout = findViewById(R.id.ll_logistics_company);

        logisticsNumberEdit = findViewById(R.id.tv_logistics_number);
        logisticsNumLayout = findViewById(R.id.ll_logistics_num);

        logisticsPhoneEdit = findViewById(R.id.tv_logistics_phone);
        logisticsPhoneLayout = findViewById(R.id.ll_logistics_phone);

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        typePicker = new OrderSendPopup(this);
        typePicker.setConfirmListener(this);

        typeView.setText(offlineDelivery ? "线下配送" : "物流配送");
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_send_type) {
            // The popup opens with the current mode preselected.
            typePicker.setOfflineDelivery(offlineDelivery);
            typePicker.show(v);
        } else if (id == R.id.tv_submit) {
            onSave();
        }
    }

    private void onSave() {
        if (offlineDelivery) {
            sendType = "1";

            deliveryMan = distributorEdit.getText().toString();
            contactPhone = phoneEdit.getText().toString();

            // The offline mode requires a delivery man. The phone is checked below, shared with
            // the other mode.
            if (TextUtils.isEmpty(deliveryMan)) {
                ToastUtils.showLong(getResString(R.string.order_enter_delivery_man));
                return;
            }
        } else {
            sendType = "2";

            logisticsCompany = logisticsCompanyEdit.getText().toString();
            // logisticsContact holds the tracking number field.
            logisticsContact = logisticsNumberEdit.getText().toString();
            contactPhone = logisticsPhoneEdit.getText().toString();

            // The logistics mode requires both a company and a tracking number, checked in that
            // order.
            if (TextUtils.isEmpty(logisticsCompany)) {
                ToastUtils.showLong(getResString(R.string.order_enter_logistics_company));
                return;
            }

            if (TextUtils.isEmpty(logisticsContact)) {
                ToastUtils.showLong(getResString(R.string.order_enter_logistics_number));
                return;
            }
        }

        // Both modes need a phone. The toast names the offline contact or the logistics phone
        // based on sendType.
        if (TextUtils.isEmpty(contactPhone)) {
            if (sendType.equals("1")) {
                ToastUtils.showLong(getResString(R.string.order_enter_contact_phone));
            } else {
                ToastUtils.showLong(getResString(R.string.order_enter_logistics_phone));
            }
            return;
        }

        try {
            JSONArray array = new JSONArray();
            for (OrderSendBean.ListBean bean : goodsList) {
                JSONObject object = new JSONObject();
                object.put("id", bean.getId());
                object.put("itemOrdersId", bean.getItemOrdersId());
                // The entry's "amount" is taken from the bean's number.
                object.put("amount", bean.getNumber());
                array.put(object);
            }

            // The dialog is shown only after the array is built, so a JSONException never leaves
            // it on screen.
            showLoading();
            OrderRepository.getInstance().shipTraditionSale(orderId, array, sendType,
                    logisticsCompany, deliveryMan, contactPhone, logisticsContact, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(BaseBean<String> bean) {
                            hideLoading();

                            ToastUtils.showLong(bean.getMsg());
                            // OrderSendActivity finishes on event 57, so both shipping screens
                            // close.
                            EventBus.getDefault().post(new EventMessage(57));
                            finish();
                        }

                        @Override
                        public void onFailure(String errorMsg, int errorCode) {
                            // On failure only the dialog is hidden, and the entered details stay
                            // for another try.
                            hideLoading();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm(boolean lineDown) {
        // lineDown true selects offline delivery.
        offlineDelivery = lineDown;
        typeView.setText(offlineDelivery ? "线下配送" : "物流配送");

        // Offline rows and logistics rows are always toggled in opposite ways. The negated test on
        // the logistics phone row gives the same result as the two rows above it.
        distributorLayout.setVisibility(offlineDelivery ? View.VISIBLE : View.GONE);
        phoneLayout.setVisibility(offlineDelivery ? View.VISIBLE : View.GONE);

        logisticsCompanyLayout.setVisibility(offlineDelivery ? View.GONE : View.VISIBLE);
        logisticsNumLayout.setVisibility(offlineDelivery ? View.GONE : View.VISIBLE);
        logisticsPhoneLayout.setVisibility(!offlineDelivery ? View.VISIBLE : View.GONE);
    }
}
