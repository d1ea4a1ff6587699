/*
 * Shows one order's details and drives its actions from the order status. The presenter loads the
 * order by serial number; onSuccess stores it, fills the adapter, sets the bottom buttons and may
 * start an expiry countdown. Each button carries a tag string, and performButtonAction matches
 * that tag against string resources to choose a presenter call: pay, settle, cancel, buy-again or
 * logistics. The results come back through the OrderDetailView callbacks. Status changes made here
 * (receipt, cancel, expiry) or received on the EventBus rewrite the held orderDetail locally,
 * re-run updateButtons and redraw the adapter, and some also post list-refresh events for other
 * screens.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.event.OrderStatusEvent;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.OrderDetailAdapter;
import com.calverex.ordermodule.data.model.KeyValue;
import com.calverex.ordermodule.data.bean.OrderDetailBean;
import com.calverex.ordermodule.data.bean.OrderPreSellBean;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.presenter.OrderDetailPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

@Route(path = "/order/detail")
public class OrderDetailActivity extends BaseActivity implements OrderDetailView {

    /**
     * Route parameters. initView reads status and order_sn again from the Intent extras, which is
     * how start() passes them. fromPush is filled only by the annotation, since start() puts no
     * such extra, so screens opened through start() see false.
     */
    @Autowired(name = "status")
    String orderStatus;
    @Autowired(name = "order_sn")
    String orderSn;
    @Autowired(name = "fromPush")
    boolean fromPush;

    private RecyclerView recyclerView;
    private OrderDetailAdapter adapter;
    private TextView cancelButton;
    private TextView refundButton;
    private TextView seeButton;
    private OrderDetailPresenter presenter;
    /**
     * The order last loaded or locally updated. It is null until onSuccess, and the click handlers
     * and status callbacks read it.
     */
    private OrderDetailBean orderDetail;
    private RelativeLayout rootLayout;
    /**
     * Created only by startCountdown, and cancelled by hideCountdown and onDestroy.
     */
    private CountDownTimer countDownTimer;
    private TextView timeText;
    private TextView thirdButton;
    private TextView aboutPartsButton;
    private LinearLayout container;

    /**
     * Puts the status and order serial under the same keys that initView reads back.
     */
    public static void start(Context context, String status, String orderSn) {

        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("order_sn", orderSn);
        context.startActivity(intent);


    }

    @Override
    protected void initView() {
        orderStatus = getIntent().getStringExtra("status");
        orderSn = getIntent().getStringExtra("order_sn");
        // The presenter must exist before loadData runs, since loadData calls it directly.
        presenter = new OrderDetailPresenter(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected boolean isSwipeEnabled() {
        // Swipe is turned off when the screen was opened from a push, matching back(), which sends
        // such screens to the home route rather than only closing them.
        return fromPush ? false : super.isSwipeEnabled();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container = findViewById(R.id.container);
        recyclerView = findViewById(R.id.rv_detail);
        adapter = new OrderDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports item taps to this activity, which answers in onItemClick by opening
        // the logistics screen.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        rootLayout = findViewById(R.id.rl);
        refundButton = findViewById(R.id.tv_refund);
        cancelButton = findViewById(R.id.tv_cancel);
        seeButton = findViewById(R.id.tv_see);
        timeText = findViewById(R.id.tv_time);
        thirdButton = findViewById(R.id.tv_third);
        aboutPartsButton = findViewById(R.id.tv_about_parts);
        // Every bottom button routes through onViewClick. The pay, cancel and third buttons act on
        // their tag, which updateButtons sets, not on their visible text.
        seeButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        aboutPartsButton.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadOrderDetail(orderSn);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_see) {
            performButtonAction((String) seeButton.getTag());
        } else if (id == R.id.tv_refund) {
            // Refund opens directly by order id. A submitted refund comes back here as
            // EventMessage type 5.
            RefundReasonActivity.start(this, orderDetail.getId());
        } else if (id == R.id.tv_cancel) {
            performButtonAction((String) cancelButton.getTag());
        } else if (id == R.id.tv_third) {
            performButtonAction((String) thirdButton.getTag());
        } else if (id == R.id.tv_about_parts) {
            ARouter.getInstance().build("/goods/parts")
                    .withString("", orderDetail.getId())
                    .withBoolean("isNew", true)
                    .navigation();
        }
    }

    @Override
    public void onItemClick(int pos) {
        LogisticsInfoActivity.launch(this, orderDetail.getId());
    }

    /**
     * Dispatches on the tag string set by updateButtons by comparing it with resource strings. For
     * example, status 110 shows the pay text but is tagged with the pay-deposit string, and
     * statuses 112 and 113 are tagged with pay-balance, so the same label can lead to different
     * calls. For pay-balance, status 112 fetches pre-sale settle data, while the other status with
     * that tag, 113, fetches pay data by trade id.
     */
    private void performButtonAction(String str) {
        if (getResString(R.string.order_pay_deposit).equals(str) || getResString(R.string.order_pay_know).equals(str)) {
            presenter.loadPayData(orderDetail.getTradeId());
        } else if ("".equals(str)) {
            EvaluateActivity.start(this, orderDetail.getId());
        } else if ("".equals(str)) {//确认收货
            confirmReceive();
        } else if (getResString(R.string.order_pay_balance).equals(str)) {
            if ("112".equals(orderDetail.getStatus().getStatus())) {
                presenter.loadPreSellSettle(orderDetail.getId());
            } else {
                presenter.loadPayData(orderDetail.getTradeId());
            }
        } else if (getResString(R.string.order_buy_again).equals(str)) {
            presenter.buyAgain(orderDetail);
        } else if (getResString(R.string.order_cancel_order).equals(str)) {
            confirmCancel();
        } else if (getResString(R.string.order_see_logistics).equals(str)) {
            LogisticsInfoActivity.launch(this, orderDetail.getId());
        }

    }

    /**
     * Asks for confirmation first. Only onConfirm calls the presenter, and dismissing the popup
     * does nothing. Cancel is sent by order serial, while receipt confirmation uses the order id.
     */
    private void confirmCancel() {
        TipPopup.Builder builder = new TipPopup.Builder(this);
        builder.setMessageText(getResString(R.string.order_is_cancel_order))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onConfirm() {
                        presenter.cancelOrder(orderSn);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showAt(container);
    }

    /**
     * Uses the same confirm pattern as confirmCancel, and the answer arrives in onReceiveResult.
     */
    private void confirmReceive() {
        TipPopup.Builder builder = new TipPopup.Builder(this);
        builder.setMessageText(getResString(R.string.order_is_confirm_receive))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onConfirm() {
                        presenter.confirmReceipt(orderDetail.getId());
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showAt(container);
    }

    /**
     * Shows the status view's loading state for the detail request. onBusy instead uses
     * showLoading, which the action result handlers undo with hideLoading.
     */
    @Override
    public void onRequestStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    /**
     * Order matters here: orderDetail must be assigned before updateButtons and
     * startCountdownIfNeeded, because both of them read it.
     */
    @Override
    public void onSuccess(BaseBean<OrderDetailBean> result) {
        hideStatus();
        orderDetail = result.getResult();
        adapter.setDetail(orderDetail);
        updateButtons();
        startCountdownIfNeeded();
    }

    /**
     * Times are in seconds, since startCountdown multiplies by 1000. Normal orders count down only
     * in status 100, to payExpireAt from the server time, and fall back to the device clock when
     * that time is 0; for example, payExpireAt 10000 and time 9400 give 600 s. Other order types
     * parse the ext JSON into OrderPreSellBean and count down in status 110 to presellStopAt, or
     * in 111 to 113 to finalStopAt, measured from the bean's own time. Any other status starts
     * nothing.
     */
    private void startCountdownIfNeeded() {
        String status = orderDetail.getStatus().getStatus();
        if ("normal".equals(orderDetail.getType())) {
            if ("100".equals(status)) {
                //支付倒计时
                long curTime = orderDetail.getTime();
                if (curTime == 0) {
                    curTime = System.currentTimeMillis() / 1000;
                }
                long remain = orderDetail.getPayExpireAt() - curTime;
                handleRemainingTime(remain);
            }
        } else {
            OrderPreSellBean detailBean = JsonUtils.fromJson(orderDetail.getExt(), OrderPreSellBean.class);
            if ("110".equals(status) || "111".equals(status) || "112".equals(status) || "113".equals(status)) {
                long remain = 0;
                if ("110".equals(status)) {
                    //支付定金
                    remain = detailBean.getPresellStopAt() - detailBean.getTime();
                } else {
                    //支付尾款
                    remain = detailBean.getFinalStopAt() - detailBean.getTime();
                }
                handleRemainingTime(remain);
            }
        }
    }

    /**
     * A remainder of zero means the deadline has just been reached, so the order is cancelled and
     * list-refresh events are posted. A positive value starts the timer. A negative value, a
     * deadline already passed, only marks the order cancelled on this screen and posts no events.
     */
    private void handleRemainingTime(long remain) {
        if (remain == 0) {
            onCountdownExpired();
        } else if (remain > 0) {
            startCountdown(remain);
        } else {
            setCancelledStatus(false);
        }
    }

    /**
     * timeOut is in seconds, so 600 becomes 600000 ms. With a 60 s interval the text updates once
     * a minute. onFinish takes the same expiry path as a zero remainder.
     */
    private void startCountdown(long timeOut) {
        final long interval = 60 * 1000;
        countDownTimer = new CountDownTimer(timeOut * 1000, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onCountdownExpired();
            }
        };
        countDownTimer.start();
    }

    /**
     * Splits the milliseconds into days, hours and minutes, pads each to two digits and appends a
     * fixed suffix. Days are shown only when there is at least one. For example, 90061000 ms gives
     * 1 day, 1 h and 1 min, written as 01, 01, 01 before the suffix; at 3660000 ms the day is 0,
     * so only 01 and 01 appear.
     */
    private void updateCountdownText(long millis) {
        long day = millis / (24 * 60 * 60 * 1000);
        long hour = (millis - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long min = ((millis - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
        long sec = (millis - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
        String dayStr = day < 10 ? "0" + day : "" + day;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = min < 10 ? "0" + min : "" + min;
        String secStr = sec < 10 ? "0" + sec : "" + sec;
        if (day > 0) {
            timeText.setText(dayStr + "" + hourStr + "" + minStr + "\u5206\u540e\u81ea\u52a8\u53d6\u6d88");
        } else {
            timeText.setText(hourStr + "" + minStr + "\u5206\u540e\u81ea\u52a8\u53d6\u6d88");
        }
    }

    /**
     * Rebuilds the button bar from the current status and is re-run after every local status
     * change. The third button is first reset to invisible and the parts button hidden; then each
     * status case sets visibility, tag and text. Tag and text can differ, and the tag decides the
     * action. Statuses 200, 300, 301 and 600 also stop the countdown, and 300 shows refund only
     * for normal orders. A status with no case, such as 111, hides rootLayout.
     */
    private void updateButtons() {

        thirdButton.setVisibility(View.INVISIBLE);
        aboutPartsButton.setVisibility(View.GONE);
        switch (orderDetail.getStatus().getStatus()) {
            case "100"://待付款
                seeButton.setVisibility(View.VISIBLE);
                seeButton.setTag(getResString(R.string.order_pay_know));
                seeButton.setText(getResString(R.string.order_pay_know));
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setTag(getResString(R.string.order_cancel_order));
                cancelButton.setText(getResString(R.string.order_cancel_order));
                break;
            case "110"://待付定金
                seeButton.setVisibility(View.VISIBLE);
                seeButton.setText(getResString(R.string.order_pay_know));
                seeButton.setTag(getResString(R.string.order_pay_deposit));
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setTag(getResString(R.string.order_cancel_order));
                cancelButton.setText(getResString(R.string.order_cancel_order));
                break;
            case "112":
            case "113":
                seeButton.setVisibility(View.VISIBLE);
                seeButton.setTag(getResString(R.string.order_pay_balance));
                seeButton.setText(getResString(R.string.order_pay_know));
                break;
            case "200":
            case "301":
            case "600"://已取消
                seeButton.setVisibility(View.GONE);
                seeButton.setTag(getString(R.string.order_buy_again));
                seeButton.setText(getString(R.string.order_buy_again));
                cancelButton.setVisibility(View.GONE);
                hideCountdown();
                break;
            case "300":
                seeButton.setVisibility(View.GONE);
                seeButton.setTag(getString(R.string.order_buy_again));
                seeButton.setText(getString(R.string.order_buy_again));
                cancelButton.setVisibility(View.GONE);
                if (orderDetail.getType().equals("normal")) {
                    refundButton.setVisibility(View.VISIBLE);
                } else {
                    refundButton.setVisibility(View.GONE);
                }
                hideCountdown();
                break;
            case "400"://待收货
                seeButton.setVisibility(View.VISIBLE);
                seeButton.setTag(getString(R.string.order_confirm_receive));
                seeButton.setText(getString(R.string.order_confirm_receive));
                cancelButton.setTag(getString(R.string.order_see_logistics));
                cancelButton.setText(getString(R.string.order_see_logistics));
                thirdButton.setTag(getResString(R.string.order_buy_again));
                thirdButton.setText(getString(R.string.order_buy_again));
                cancelButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.GONE);
                break;
            case "500":
            case "302":
                seeButton.setVisibility(View.GONE);
                seeButton.setTag(getString(R.string.order_buy_again));
                seeButton.setText(getString(R.string.order_buy_again));
                cancelButton.setTag(getString(R.string.order_see_logistics));
                cancelButton.setText(getString(R.string.order_see_logistics));
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case "501"://已完成
                seeButton.setVisibility(View.VISIBLE);
                seeButton.setTag(getString(R.string.order_comment));
                seeButton.setText(getString(R.string.order_comment));
                cancelButton.setTag(getString(R.string.order_see_logistics));
                cancelButton.setText(getString(R.string.order_see_logistics));
                thirdButton.setTag(getResString(R.string.order_buy_again));
                thirdButton.setText(getString(R.string.order_buy_again));
                cancelButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.GONE);
                break;
            default:
                rootLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancelling here also stops a running timer when expiry itself leads to status 600, because
     * setCancelledStatus calls updateButtons.
     */
    private void hideCountdown() {
        timeText.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onFailure(String msg, int status) {
        // Shows the error state over the container and leaves the held order as it was.
        statusView.showError();
    }

    @Override
    public void onPayResult(BaseBean<PayDataBean> result) {
        hideLoading();
        PayDataBean payBean = result.getResult();
        // refresh_num is true only when paying an order in status 100; the remaining flags are
        // fixed for this screen.
        ARouter.getInstance().build("")
                .withSerializable("data", payBean)
                .withBoolean("refresh_num", "100".equals(orderDetail.getStatus().getStatus()))
                .withBoolean("from_order", true)
                .withBoolean("from_tradition", false)
                .withBoolean("from_details", true)
                .navigation();
    }

    /**
     * Marks the order 501 locally and redraws the first adapter item. It then posts
     * KeyValue(orderStatus, X), where X is "receipt" when orderStatus is "all" and "all"
     * otherwise, plus an empty pair. Clearing orderStatus afterwards means any later cancel event
     * from this screen is posted with an empty first key. Finally the buttons are rebuilt for 501
     * and the success screen opens with result 400.
     */
    @Override
    public void onReceiveResult(BaseBean<String> result) {
        hideLoading();
        OrderDetailBean.StatusBean statusBean = new OrderDetailBean.StatusBean();
        statusBean.setTxt("");
        statusBean.setStatus("501");
        orderDetail.setStatus(statusBean);
        adapter.notifyItemChanged(0);
        String statusNew = orderStatus.equals("all") ? "receipt" : "all";
        KeyValue keyValue = new KeyValue(orderStatus, statusNew);
        KeyValue keyValue1 = new KeyValue("", "");
        EventBus.getDefault().post(keyValue);
        EventBus.getDefault().post(keyValue1);
        orderStatus = "";
        EventBus.getDefault().post(new OrderStatusEvent("wait_receive"));
        updateButtons();
        gotoPaySuccess("400");
    }

    /**
     * Reuses the expiry path, so a user cancel also sets status 600, stops the timer and posts
     * list-refresh events before the success screen opens with result 600.
     */
    @Override
    public void onCancelResult(BaseBean<String> result) {
        hideLoading();
        onCountdownExpired();
        gotoPaySuccess("600");
    }

    /**
     * isRefresh decides whether other screens are told. When true, it posts KeyValue(orderStatus,
     * "pay" if orderStatus is "all", else "all") and an OrderStatusEvent; when false, only this
     * screen changes.
     */
    private void setCancelledStatus(boolean isRefresh) {
        OrderDetailBean.StatusBean statusBean = new OrderDetailBean.StatusBean();
        statusBean.setStatus("600");
        statusBean.setTxt("");
        orderDetail.setStatus(statusBean);
        adapter.notifyItemChanged(0);
        updateButtons();
        if (isRefresh) {
            String statusNew = orderStatus.equals("all") ? "pay" : "all";
            KeyValue keyValue = new KeyValue(orderStatus, statusNew);
            EventBus.getDefault().post(keyValue);
            EventBus.getDefault().post(new OrderStatusEvent("cancel"));
        }
    }

    private void onCountdownExpired() {
        setCancelledStatus(true);
    }

    /**
     * The current status code is passed as sale_type to the settle route.
     */
    @Override
    public void onSettleResult(BaseBean<PreSellSettleBean> result) {
        hideLoading();
        ARouter.getInstance().build("/car/settle")
                .withString("sale_type", orderDetail.getStatus().getStatus())
                .withString("order_id", orderDetail.getId())
                .withSerializable("settle_data", result.getResult())
                .navigation();
    }

    /**
     * Shows the server message and posts EventMessage type 1 for other listeners.
     */
    @Override
    public void onMessageResult(BaseBean<String> result) {
        hideLoading();
        ToastUtils.showLong(result.getMsg());
        EventBus.getDefault().post(new EventMessage(1));
    }

    /**
     * Type 4 moves normal orders to 300, and other orders from 110 to 111 or else to 300; 111
     * falls to the default case in updateButtons, which hides rootLayout. Type 5, posted by
     * RefundReasonActivity after a refund is submitted, sets 600 and hides the refund button.
     * Other types are ignored. Both branches read orderDetail, which must already be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderList(EventMessage eventMessage) {
        if (eventMessage.getType() == 4) {
            OrderDetailBean.StatusBean statusBean = new OrderDetailBean.StatusBean();
            if ("normal".equals(orderDetail.getType())) {
                statusBean.setStatus("300");
                statusBean.setTxt("");
                orderDetail.setStatus(statusBean);
                updateButtons();
                adapter.notifyItemChanged(0);
            } else {
                if (orderDetail.getStatus().getStatus().equals("110")) {
                    statusBean.setStatus("111");
                    statusBean.setTxt("");
                } else {
                    statusBean.setStatus("300");
                    statusBean.setTxt("");
                }
                orderDetail.setStatus(statusBean);
                updateButtons();
                adapter.notifyDataSetChanged();
            }
        } else if (eventMessage.getType() == 5) {
            OrderDetailBean.StatusBean statusBean = new OrderDetailBean.StatusBean();
            statusBean.setStatus("600");
            statusBean.setTxt("");
            refundButton.setVisibility(View.GONE);
            orderDetail.setStatus(statusBean);
            updateButtons();
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onActionError(String msg, int status) {
        hideLoading();
    }

    /**
     * Cancels the timer so that its ticks and onFinish do not update views or post events after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Passes the id, serial and total fee to the status success screen. result is the status code
     * chosen by the caller: 400 after receipt, 600 after cancel.
     */
    private void gotoPaySuccess(String result) {
        PaySuccessBean successBean = new PaySuccessBean();
        successBean.setId(orderDetail.getId());
        successBean.setSn(orderDetail.getSn());
        successBean.setTotalFee(orderDetail.getTotalFee());
        StatusSuccessActivity.start(this, result, successBean, false, true);
    }

    /**
     * A push-launched screen opens the home route and finishes, so going back opens home instead
     * of only closing this screen.
     */
    @Override
    public void back(View view) {
        if (!fromPush) {
            super.back(view);
        } else {
            ARouter.getInstance().build("/main/home").navigation();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same path as back(View).
        back(null);
    }
}
