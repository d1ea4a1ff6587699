/*
 * Shows one after-sale request. start passes the request id as the "id" extra, initView reads it
 * and creates the presenter, initData binds the views, and loadData asks the presenter for the
 * detail. The presenter calls back onSuccess, which stores the result in afterSaleDetail and
 * orderItem. It then fills the header, item, evidence photos, refusal message, progress strip,
 * shipment block and bottom action button. The action button's label is chosen from the status
 * code, and handleButtonAction uses that same label to decide what a tap does, so the two must
 * agree. Cancel and confirm-receipt go through a confirmation popup to the presenter; their
 * success callbacks post an event and reload, and events 35 and 39 received in onRefreshData also
 * reload.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup.TipListener;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.ImageAdapter;
import com.calverex.ordermodule.adapter.ProcessAdapter;
import com.calverex.ordermodule.data.bean.AfterSaleDetailBean;
import com.calverex.ordermodule.data.bean.ProcessBean;
import com.calverex.ordermodule.presenter.AfterSaleDetailPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleDetailActivity extends BaseActivity implements View.OnClickListener, AfterSaleDetailView {

    private NestedScrollView scrollContainer;

    private AfterSaleDetailPresenter presenter;

    /**
     * Whole detail from the last successful load; it stays null until onSuccess runs, and the
     * see-order click reads its id.
     */
    private AfterSaleDetailBean afterSaleDetail;

    /**
     * Order item of the last load; every click handler, popup and update method reads it, so they
     * all depend on onSuccess having run first.
     */
    private AfterSaleDetailBean.OrderItemBean orderItem;

    /**
     * Request id from the "id" extra, reused for every reload.
     */
    private String orderId;

    private TextView statusView2;

    private RecyclerView processRecycler;

    private TextView orderSnView;
    private TextView seeOrderButton;
    private ImageView itemImageView;
    private TextView afterSaleSnView;
    private TextView sendButton;
    private TextView logisticsNameView;
    private TextView logisticsSnView;
    private TextView copyLogisticsButton;
    private TextView itemNameView;
    private TextView itemSpecView;
    private TextView itemPriceView;
    private TextView reasonView;
    private TextView explainView;
    private RecyclerView imgRecycler;
    private TextView itemCountView;
    private View bottomLayout;
    private TextView afterSaleTypeView;
    private TextView kefuButton;
    private RelativeLayout logisticsInfoLayout;
    private TextView receiveLogisticsNameView;
    private TextView receiveLogisticsSnView;
    private TextView copyReceiveLogisticsButton;
    private RelativeLayout receiveLogisticsInfoLayout;
    private LinearLayout logisticsLayout;
    private RelativeLayout photoLayout;

    private ImageAdapter imgAdapter;
    private TextView refuseMsgView;
    /**
     * Replaced by a new adapter each time the progress strip is rebuilt.
     */
    private ProcessAdapter processAdapter;


    /**
     * Puts the id under the "id" key, which initView reads back.
     */
    public static void start(Context activity, String id) {
        Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("id");
        // The presenter reports back through this activity's AfterSaleDetailView callbacks.
        presenter = new AfterSaleDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_after_sale_detail_activity;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        scrollContainer = findViewById(R.id.container);

        statusView2 = findViewById(R.id.tv_status);
        processRecycler = findViewById(R.id.rv);
        // Starts with five columns; each load replaces the layout manager with 5, 4 or 2 columns
        // to match the number of steps.
        processRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        orderSnView = findViewById(R.id.tv_order_sn);
        seeOrderButton = findViewById(R.id.tv_see_order);
        seeOrderButton.setOnClickListener(this);
        itemImageView = findViewById(R.id.iv);
        itemNameView = findViewById(R.id.tv_name);
        itemSpecView = findViewById(R.id.tv_spec);
        itemCountView = findViewById(R.id.tv_count);
        itemPriceView = findViewById(R.id.tv_price);
        kefuButton = findViewById(R.id.tv_kefu);
        kefuButton.setOnClickListener(this);
        afterSaleSnView = findViewById(R.id.tv_after_sale_sn);
        afterSaleTypeView = findViewById(R.id.tv_after_sale_type);
        reasonView = findViewById(R.id.tv_after_sale_reason);
        explainView = findViewById(R.id.tv_after_sale_explain);
        imgRecycler = findViewById(R.id.rv_img);
        // Evidence photos scroll horizontally in a single row.
        imgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imgAdapter = new ImageAdapter(this);
        imgRecycler.setAdapter(imgAdapter);
        scrollContainer = findViewById(R.id.container);
        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.rl_bottom);
        logisticsNameView = findViewById(R.id.tv_logistics_name);
        logisticsSnView = findViewById(R.id.tv_logistics_sn);
        copyLogisticsButton = findViewById(R.id.tv_copy);
        copyLogisticsButton.setOnClickListener(this);
        logisticsInfoLayout = findViewById(R.id.rl_logistics_info);
        receiveLogisticsNameView = findViewById(R.id.tv_receive_logistics_name);
        receiveLogisticsSnView = findViewById(R.id.tv_receive_logistics_sn);
        copyReceiveLogisticsButton = findViewById(R.id.tv_receive_copy);
        copyReceiveLogisticsButton.setOnClickListener(this);
        receiveLogisticsInfoLayout = findViewById(R.id.rl_receive_logistics_info);

        logisticsLayout = findViewById(R.id.ll_logistics);
        photoLayout = findViewById(R.id.rl_photo);
        refuseMsgView = findViewById(R.id.tv_refuse_msg);

    }

    @Override
    protected View getStatusTargetView() {
        return scrollContainer;
    }

    @Override
    protected void loadData() {
        presenter.loadAfterSaleDetail(orderId);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_see_order) {
            // Opens the order detail with an empty first argument and the detail's id as text;
            // afterSaleDetail is null until the first load succeeds.
            OrderDetailActivity.start(this, "", afterSaleDetail.getId() + "");
        } else if (id == R.id.tv_kefu) {

        } else if (id == R.id.tv_send) {
            // The action is chosen from the button's current label rather than from the status, so
            // it follows whatever updateActionButton last wrote.
            String buttonText = sendButton.getText().toString();
            handleButtonAction(buttonText);
        } else if (id == R.id.tv_copy) {
            // Copies the return shipment's number; the tv_receive_copy branch below copies the
            // outgoing shipment's number instead.
            ApkInstaller.copyToClipboard(orderItem.getBackShipData().getNumber());
            ToastUtils.showLong("物流单号已复制到黏贴板");
        }else if (id == R.id.tv_receive_copy) {
            ApkInstaller.copyToClipboard(orderItem.getOutShipData().getNumber());
            ToastUtils.showLong("物流单号已复制到黏贴板");
        }
    }

    /**
     * Matches the label against the same four string resources that updateActionButton sets; a
     * label that matches none of them, such as one left unchanged for status "100", does nothing.
     */
    private void handleButtonAction(String buttonText) {
        if (getResString(R.string.order_cancel_applys).equals(buttonText)) {
            confirmCancel();
        } else if (getResString(R.string.order_apply_send).equals(buttonText)) {
            // Opens the shipping screen for this return record, passing the return-order id as
            // text.
            ShipActivity.start(this, orderItem.getReturnOrdersId() + "", false);
        } else if (getResString(R.string.order_apply_confirm).equals(buttonText)) {
            // The confirm-receipt label leads to a confirmation popup whose confirm calls
            // confirmReceipt.
            confirmReceive();
        } else if (getResString(R.string.order_re_apply).equals(buttonText)) {
            // Reapplying passes the order-item id and the return-order id, both as text, to the
            // apply screen.
            ApplyAfterSaleActivity.launch(this, orderItem.getOrdersItemId() + "",
                    orderItem.getReturnOrdersId() + "", false, true);
        }
    }

    /**
     * Dismissing the popup does nothing; confirming sends the return-order id as text to
     * presenter.cancelAfterSale.
     */
    private void confirmCancel() {
        new TipPopup.Builder(this).setMessageText(getResString(R.string.order_is_cancel_apply))
                .setListener(new TipListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        presenter.cancelAfterSale(orderItem.getReturnOrdersId() + "");
                    }
                }).show();
    }
    /**
     * Uses the same popup pattern as confirmCancel, with the receipt message; only confirm sends
     * the request.
     */
    private void confirmReceive() {
        new TipPopup.Builder(this).setMessageText(getResString(R.string.order_is_receive))
                .setListener(new TipListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        presenter.confirmReceipt(orderItem.getReturnOrdersId() + "");
                    }
                }).show();
    }

    @Override
    public void onRequestStart() {
        // The detail request uses the status view's loading state, while onBusy uses showLoading
        // for actions.
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<AfterSaleDetailBean> bean) {
        // Both fields are replaced before any view is filled, because the update helpers below
        // read orderItem.
        afterSaleDetail = bean.getResult();
        orderItem = bean.getResult().getOrderItem();
        statusView2.setText(orderItem.getStatus().getTxt());
        orderSnView.setText("订单编号：" + bean.getResult().getSn());
        // The "!360px" suffix is appended to the image address as given.
        ImageLoader.getInstance().displayFit(orderItem.getImg() + "!360px", itemImageView);
        itemNameView.setText(orderItem.getTitle());
        itemSpecView.setText("规格：" + orderItem.getSpec());
        itemPriceView.setText("¥" + orderItem.getPrice());
        // A zero amount hides the count label instead of showing "x0"; any other amount shows it,
        // so 3 gives "x3".
        if (orderItem.getAmount() == 0) {
            itemCountView.setVisibility(View.GONE);
        } else {
            itemCountView.setVisibility(View.VISIBLE);
            itemCountView.setText("x" + orderItem.getAmount());
        }

        afterSaleSnView.setText(orderItem.getReturnOrdersSn());
        // Type is compared as text, so 1 and "1" both match; any other value, null included, shows
        // the second label.
        afterSaleTypeView.setText(("" + orderItem.getType()).equals("1") ? "换货" : "补配件");
        reasonView.setText(orderItem.getCause());
        explainView.setText(orderItem.getBuyExplain());
        // Cleared first so photos from a previous load never stay behind when the new list is null
        // or empty.
        imgAdapter.clearItems();
        if (orderItem.getEvidenceImg() != null && orderItem.getEvidenceImg().size() > 0) {
            imgAdapter.addItems(orderItem.getEvidenceImg());
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.GONE);
        }
        // Only an exactly empty message hides the line; any other value, null included, is shown
        // after the prefix.
        if ("".equals(orderItem.getAuditMessage())) {
            refuseMsgView.setVisibility(View.GONE);
        } else {
            refuseMsgView.setVisibility(View.VISIBLE);
            refuseMsgView.setText("审核不通过原因：" + orderItem.getAuditMessage());
        }

        // Progress, shipments and the button are built only after orderItem is set, and hideStatus
        // runs last so the content appears already filled.
        updateProcessByStatus();

        updateLogistics();

        updateActionButton();

        hideStatus();
    }

    private void updateActionButton() {
        // Status is turned into text and matched as a string; "100" and any unlisted code leave
        // the button label and bottom bar as they were.
        String status = orderItem.getStatus().getStatus() + "";
        switch (status) {
            case "100":
                break;
            case "101":
                sendButton.setText(getString(R.string.order_cancel_applys));
                break;
            case "200":
                sendButton.setText(getString(R.string.order_apply_send));
                break;
            // Codes 300, 400, 500, 700 and 900 hide the whole bottom bar instead of relabeling the
            // button.
            case "300":
            case "400":
            case "500":
                bottomLayout.setVisibility(View.GONE);
                break;
            case "600":
                sendButton.setText(getString(R.string.order_apply_confirm));
                break;
            case "700":
                bottomLayout.setVisibility(View.GONE);
                break;
            case "800":
                sendButton.setText(getString(R.string.order_re_apply));
                break;
            case "900":
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void updateLogistics(){
        // the logistics block is shown when at least one shipment exists
        boolean hasShow = false;
        // A shipment counts as present when its company is non-null; both ship-data objects must
        // themselves be non-null, or these calls throw.
        if (orderItem.getBackShipData().getCompany() == null) {
            logisticsInfoLayout.setVisibility(View.GONE);
        } else {
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            logisticsNameView.setText(orderItem.getBackShipData().getCompany());
            logisticsSnView.setText(orderItem.getBackShipData().getNumber());
            hasShow = true;
        }
        if (orderItem.getOutShipData().getCompany() == null) {
            receiveLogisticsInfoLayout.setVisibility(View.GONE);
        } else {
            receiveLogisticsInfoLayout.setVisibility(View.VISIBLE);
            receiveLogisticsNameView.setText(orderItem.getOutShipData().getCompany());
            receiveLogisticsSnView.setText(orderItem.getOutShipData().getNumber());
            hasShow = true;
        }

        if (hasShow) {
            logisticsLayout.setVisibility(View.VISIBLE);
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
    }

    private void updateProcessByStatus() {
        // Type and status are compared as text. Codes 100 to 700 build the five-step strip for
        // type "1" and the four-step strip for any other type. Codes 800 and 900 build a two-step
        // closed strip with the ending label passed in. Any other code leaves the previous strip
        // in place.
        String itemType = orderItem.getType() + "";
        String status = orderItem.getStatus().getStatus() + "";
        switch (status) {
            case "100":
            case "101":
            case "200":
            case "300":
            case "400":
            case "500":
            case "600":
            case "700":
                if ("1".equals(itemType)) {
                    setupReturnProcess(status);
                } else {
                    setupExchangeProcess(status);
                }
                break;
            case "800":
                setupClosedProcess("买家取消申请");
                break;
            case "900":
                setupClosedProcess("卖家拒绝售后");
                break;
        }
    }

    private void setupReturnProcess(String status) {
        // flag is passed to ProcessAdapter together with the step list. It stays 0 for 100, 101
        // and 200, becomes 1 for 300 and 400, 2 for 500, 3 for 600 and 4 for 700; for example,
        // status "500" gives flag 2 across the five steps.
        int flag = 0;
        setRecyclerFullWidth(true);
        processRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        List<ProcessBean> list = new ArrayList<>();
        switch (status) {
            case "100":
                break;
            case "101":
                break;
            case "200":
                break;
            case "300":
            case "400":
                flag = 1;
                break;
            case "500":
                flag = 2;
                break;
            case "600":
                flag = 3;
                break;
            case "700":
                flag = 4;
                break;
        }
        // Each step takes its time from its own timestamp; a timestamp that is not yet set formats
        // to an empty time.
        list.add(new ProcessBean(formatTime(orderItem.getCreatedAt()), "提交申请"));
        list.add(new ProcessBean(formatTime(orderItem.getDealerReturnAt()), "买家发货"));
        list.add(new ProcessBean(formatTime(orderItem.getMakerGetAt()), "卖家收货"));
        list.add(new ProcessBean(formatTime(orderItem.getMakerSendAt()), "卖家换货"));
        list.add(new ProcessBean(formatTime(orderItem.getSuccessAt()), "换货成功"));
        // The adapter is built with the flag and attached before the items are added.
        processAdapter = new ProcessAdapter(this, flag);
        processRecycler.setAdapter(processAdapter);
        processAdapter.addItems(list);
    }

    private void setupExchangeProcess(String status) {
        // Flag stays 0 through status 500, becomes 1 at 600 and 3 at 700; the four steps match the
        // four grid columns.
        int flag = 0;
        setRecyclerFullWidth(true);
        processRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        List<ProcessBean> list = new ArrayList<>();
        switch (status) {
            case "100":
                break;
            case "101":
                break;
            case "200":
                break;
            case "300":
                break;
            case "400":
                break;
            case "500":
                break;
            case "600":
                flag = 1;
                break;
            case "700":
                flag = 3;
                break;
        }
        list.add(new ProcessBean(formatTime(orderItem.getCreatedAt()), "提交申请"));
        list.add(new ProcessBean(formatTime(orderItem.getMakerSendAt()), "卖家补配件"));
        list.add(new ProcessBean(formatTime(orderItem.getSuccessAt()), "买家收货"));
        list.add(new ProcessBean(formatTime(orderItem.getSuccessAt()), "补配件成功"));
        processAdapter = new ProcessAdapter(this, flag);
        processRecycler.setAdapter(processAdapter);
        processAdapter.addItems(list);
    }

    /**
     * Here the parameter holds the closing step's label, not a status code; the strip is fixed at
     * 180 dp wide with two columns and flag 1.
     */
    private void setupClosedProcess(String status) {
        setRecyclerFullWidth(false);
        processRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        List<ProcessBean> list = new ArrayList<>();
        list.add(new ProcessBean(formatTime(orderItem.getCreatedAt()), "提交申请"));
        list.add(new ProcessBean(formatTime(orderItem.getSuccessAt()), status));
        processAdapter = new ProcessAdapter(this, 1);
        processRecycler.setAdapter(processAdapter);
        processAdapter.addItems(list);
    }

    /**
     * Null, "0" and empty input give "". Otherwise the time is parsed once per line and written as
     * month-day, a newline, then hour-minute. If parsing or formatting throws, the stack trace is
     * printed and whatever was appended before the failure is returned, which may be an empty
     * string.
     */
    private String formatTime(String time) {
        if (time == null || time.equals("0") || "".equals(time)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append(DateUtils.formatChineseMonthDay(DateUtils.parseDateTime(time) + ""));
                sb.append("\n");
                sb.append(DateUtils.formatHourMinute(DateUtils.parseDateTime(time) + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }

    private void setRecyclerFullWidth(boolean isFull) {
        // The cast requires the recycler's parent to use RelativeLayout params; any other parent
        // type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) processRecycler.getLayoutParams();
        if (isFull) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // 180 dp is converted to pixels for the current screen.
            params.width = ApkInstaller.dp2px(this, 180.0F);
        }
        // Setting the params again makes the view lay itself out with the new width.
        processRecycler.setLayoutParams(params);
    }

    @Override
    public void onFailure(String message, int code) {
        // A failed detail load shows the error state; failed actions go to onActionFailed, which
        // only hides the loading indicator.
        statusView.showError();
    }

    @Override
    public void onCancelSuccess(BaseBean<String> bean) {
        ToastUtils.showLong(bean.getMsg());
        // Event 36 is posted for other listeners, then the detail is reloaded to show the new
        // status.
        EventBus.getDefault().post(new EventMessage(36));
        presenter.loadAfterSaleDetail(orderId);
    }

    @Override
    public void onReceiveSuccess(BaseBean<String> bean) {
        ToastUtils.showLong(bean.getMsg());
        // Follows the same flow as onCancelSuccess, but posts event 37.
        EventBus.getDefault().post(new EventMessage(37));
        presenter.loadAfterSaleDetail(orderId);
    }

    @Override
    public void onActionFailed(String message, int code) {
        hideLoading();
    }

    @Override
    protected void onRefreshData(int eventCode, Object o) {
        // Events 35 and 39 both show the loading indicator and reload the detail; other codes are
        // ignored.
        if (eventCode == 35) {
            showLoading();
            presenter.loadAfterSaleDetail(orderId);
        } else if (eventCode == 39) {
            showLoading();
            presenter.loadAfterSaleDetail(orderId);
        }
    }

}
