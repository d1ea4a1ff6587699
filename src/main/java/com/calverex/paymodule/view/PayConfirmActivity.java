/*
 * Cashier screen for a PayDataBean: it shows the total, keeps only the payment rows the server
 * enables, and sends the confirm tap to Alipay, WeChat Pay, the balance password dialog or the
 * offline flow according to selectedPayType. Each visible row carries its PaymentBean as a view
 * tag, which pay() reads back. Successful paths meet in showPaySuccess, which waits three seconds,
 * opens the order success page and finishes. Balance passwords and offline payment go through
 * OfflinePresenter and come back through the OfflineView callbacks.
 */
package com.calverex.paymodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.event.OrderStatusEvent;
import com.calverex.common.pay.PayCallback;
import com.calverex.common.pay.alipay.AlipayTask;
import com.calverex.common.pay.bean.WxPayBean;
import com.calverex.common.pay.wxpay.helper.WxPayHelper;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.PassWordInputView;
import com.calverex.common.widget.PayPasswordDialog;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.OfflineBean;
import com.calverex.paymodule.presenter.OfflinePresenter;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/car/pay")
public class PayConfirmActivity extends BaseActivity implements View.OnClickListener, PayCallback, PassWordInputView.PasswordFinishListener, OfflineView {

    private TextView priceText;
    private ImageView zfbIcon;
    private ImageView zfbSelected;
    private RelativeLayout zfbLayout;
    private ImageView wechatIcon;
    private ImageView wechatSelected;
    private RelativeLayout wechatLayout;
    private ImageView balanceIcon;
    private TextView balanceSelected;
    private RelativeLayout balanceLayout;
    private TextView confirmButton;
    /**
     * Set by selectPaymentMethod; while it is empty, pay() does nothing.
     */
    private String selectedPayType = "";
    private PayPasswordDialog passwordDialog;
    @Autowired(name = "from_tradition")
    boolean fromTradition;
    @Autowired(name = "data")
    PayDataBean payData;
    @Autowired(name = "from_order")
    boolean fromOrder;
    @Autowired(name = "refresh_num")
    boolean refreshNum;
    @Autowired(name = "from_details")
    boolean fromDetails;
    private OfflinePresenter offlinePresenter;
    private TextView offlineSelected;
    private RelativeLayout offlineLayout;
    /**
     * Incremented on each OfflineView failure and never reset here, so every failure from the
     * third on shows the reset toast.
     */
    private int passwordErrorCount = 0;

    /**
     * Puts all flags and the data as extras; the "from_order" extra then tells initView to read
     * them.
     */
    public static void start(Context context, boolean fromTradition, PayDataBean payData, boolean refreshNum, boolean fromOrder, boolean fromDetails) {
        Intent intent = new Intent(context, PayConfirmActivity.class);
        intent.putExtra("from_tradition", fromTradition);
        intent.putExtra("data", payData);
        intent.putExtra("refresh_num", refreshNum);
        intent.putExtra("from_order", fromOrder);
        intent.putExtra("from_details", fromDetails);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // getSerializableExtra returns the boxed Boolean when start() was used; otherwise the
        // router-injected fields are kept.
        if (getIntent().getSerializableExtra("from_order") != null) {
            fromTradition = getIntent().getBooleanExtra("from_tradition", false);
            payData = (PayDataBean) getIntent().getSerializableExtra("data");
            fromOrder = getIntent().getBooleanExtra("from_order", false);
            refreshNum = getIntent().getBooleanExtra("refresh_num", false);
            fromDetails = getIntent().getBooleanExtra("from_details", false);
        }
        offlinePresenter = new OfflinePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_confirm_pay_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        priceText = findViewById(R.id.cashier_desk_price_tv);
        zfbIcon = findViewById(R.id.cashier_desk_zfb_iv);
        zfbSelected = findViewById(R.id.cashier_desk_zfb_selected_iv);
        zfbLayout = findViewById(R.id.cashier_desk_zfb_rl);
        wechatIcon = findViewById(R.id.cashier_desk_wechat_iv);
        wechatSelected = findViewById(R.id.cashier_desk_wechat_selected_iv);
        wechatLayout = findViewById(R.id.cashier_desk_wechat_rl);
        balanceIcon = findViewById(R.id.cashier_desk_balance_iv);
        balanceSelected = findViewById(R.id.cashier_desk_balance_selected_iv);
        balanceLayout = findViewById(R.id.cashier_desk_balance_rl);
        confirmButton = findViewById(R.id.cashier_desk_confirm_tv);

        zfbLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        passwordDialog = new PayPasswordDialog(this, this);

        offlineSelected = findViewById(R.id.cashier_desk_offline_selected_iv);
        offlineLayout = findViewById(R.id.cashier_desk_offline_rl);
        offlineLayout.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // payData must be non-null here; getTotalFee is shown as is after the currency sign.
        priceText.setText("¥" + payData.getTotalFee());
        bindPayData();
    }

    private void bindPayData() {
        // A zero-amount order shows success after a two-second loading pause; the rows are still
        // bound meanwhile.
        if (payData.getIsZero() == 1) { //无需支付
            showLoading();
            //模拟支付过程
            App.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showPaySuccess();
                }
            }, 2000);
        }

        bindPaymentMethod(zfbLayout, "alipay");
        bindPaymentMethod(wechatLayout, "wxpay");
        bindPaymentMethod(balanceLayout, "balance");
        bindPaymentMethod(offlineLayout, "offline_pay");
    }

    /**
     * A row keeps its PaymentBean as a tag only when the server lists that type with state 1.
     * Otherwise it is hidden.
     */
    private void bindPaymentMethod(View view, String type) {
        // With duplicate entries of one type, the first with state 1 wins; a type absent from the
        // list also hides the row.
        for (PayDataBean.PaymentBean bean : payData.getPayment()) {
            if (bean.getType().equals(type)) {
                if (bean.getState() == 1) {
                    view.setTag(bean);
                    return;
                }
            }
        }
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onRefreshData(int requestCode, Object data) {
        if (requestCode == 6) {//设置支付密码后，刷新页面
            // Marks the balance row's bean as having a password, so the next balance payment opens
            // the password dialog instead of the set-password page; code 18 goes straight to the
            // success flow.
            PayDataBean.PaymentBean payBalance = (PayDataBean.PaymentBean) balanceLayout.getTag();
            payBalance.setPwd(1);
            balanceLayout.setTag(payBalance);
        } else if (requestCode == 18) {
            showPaySuccess();
        }
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.cashier_desk_zfb_rl || id == R.id.cashier_desk_balance_rl || id == R.id.cashier_desk_wechat_rl || id == R.id.cashier_desk_offline_rl) {
            selectPaymentMethod(id);
        } else if (id == R.id.cashier_desk_confirm_tv) {
            pay();
        }
    }

    private void pay() {
        // An empty or unknown type matches no case, so confirming without a choice does nothing.
        switch (selectedPayType) {
            case "alipay":
                // The row's val goes to AlipayTask; its result comes back through onSuccess() or
                // onFailure().
                PayDataBean.PaymentBean val = (PayDataBean.PaymentBean) zfbLayout.getTag();
                new AlipayTask.Builder()
                        .setCallback(this)
                        .build()
                        .pay(this, val.getVal());

                break;
            case "balance":

                PayDataBean.PaymentBean balanceVal = (PayDataBean.PaymentBean) balanceLayout.getTag();
                // val is turned into a number: "0.00" gives 0 and a toast, while "35.50" goes on
                // to the password check.
                double balance = ArithmeticUtils.subtract4(balanceVal.getVal(), "0");
                if (balance <= 0) {
                    ToastUtils.showLong(getResString(R.string.car_not_balance));
                } else {
                    if (balanceVal.getPwd() == 0) {//未设置支付密码
                        ARouter.getInstance()
                                .build("/person/set_pwd")
                                .withBoolean("is_set", true)
                                .navigation();
                    } else {
                        // The dialog shows the balance val; the entered password reaches
                        // onPasswordComplete.
                        passwordDialog.setAmount(balanceVal.getVal());
                        passwordDialog.show();
                    }
                }

                break;
            case "wxpay":
                PayDataBean.PaymentBean wxVal = (PayDataBean.PaymentBean) wechatLayout.getTag();

                // For WeChat Pay, val holds JSON that is parsed into a WxPayBean.
                WxPayBean wxPayBean = JsonUtils.fromJson(wxVal.getVal(), WxPayBean.class);

                WxPayHelper.pay(wxPayBean);

                break;
            case "offline_pay":
                // The reply arrives through onOfflineResult or showOfflineInfo.
                offlinePresenter.loadOfflineInfo(payData.getTradeId());
                break;
        }
    }

    private void selectPaymentMethod(int id) {
        // Exactly one indicator ends up selected, the one matching the tapped row.
        zfbSelected.setSelected(id == R.id.cashier_desk_zfb_rl);
        wechatSelected.setSelected(id == R.id.cashier_desk_wechat_rl);
        balanceSelected.setSelected(id == R.id.cashier_desk_balance_rl);
        offlineSelected.setSelected(id == R.id.cashier_desk_offline_rl);
        if (id == R.id.cashier_desk_zfb_rl) { //支付宝
            selectedPayType = "alipay";
        } else if (id == R.id.cashier_desk_balance_rl) { //余额支付
            selectedPayType = "balance";
        } else if (id == R.id.cashier_desk_wechat_rl) { //微信支付
            selectedPayType = "wxpay";
        } else if (id == R.id.cashier_desk_offline_rl) { //线下支付
            selectedPayType = "offline_pay";
        }
    }

    @Override
    public void onSuccess() {
        showPaySuccess();
    }

    @Override
    public void onFailure() {
        ToastUtils.showLong("支付失败");
    }

    @Override
    public void onPasswordComplete(String password) {
        // The password goes with the trade id to submitOfflinePay; onSuccess(BaseBean) or
        // onFailure(msg, code) handles the reply.
        offlinePresenter.submitOfflinePay(payData.getTradeId(), password);
    }

    private void showPaySuccess() {
        // Loading stays on through the three-second wait before navigating.
        showLoading();
        ToastUtils.showLong("支付成功");
        // refreshNum decides whether a "pay" OrderStatusEvent is posted.
        if (refreshNum) {
            EventBus.getDefault().post(new OrderStatusEvent("pay"));
        }
        App.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The success page gets the trade id, status "200" and the three origin flags;
                // this screen then finishes.
                ARouter.getInstance()
                        .build("/order/status_success")
                        .withString("tradeId", payData.getTradeId())
                        .withString("order_status", "200")
                        .withBoolean("from_order", fromOrder)
                        .withBoolean("from_tradition", fromTradition)
                        .withBoolean("from_details", fromDetails)
                        .navigation();
                finish();
            }
        }, 3000);
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<String> bean) {
        // The balance payment was accepted, so the password dialog closes and the success flow
        // runs.
        passwordDialog.dismiss();
        showPaySuccess();
    }

    @Override
    public void onFailure(String msg, int error_code) {
        hideLoading();
        // The input is cleared and an error tip shown so the password can be entered again.
        passwordDialog.clearPassword();
        passwordDialog.showErrorTip();
        passwordErrorCount++;
        if (passwordErrorCount >= 3) {
            ToastUtils.showLong("输入密码超过3次，请重置密码");
        }
    }

    @Override
    public void onOfflineResult(BaseBean<OfflineBean> bean) {
        hideLoading();
        // Unless opened from an order, the order list opens at index 1 with isSale false; either
        // way the screen closes.
        if (!fromOrder) {
            ARouter.getInstance().build("/order/orderList").withBoolean("isSale", false).withInt("index", 1).navigation();
        }
        finish();
    }

    @Override
    public void showOfflineInfo(String msg, int error_code) {
        // Only hides the loading indicator; the screen stays open.
        hideLoading();
    }
}
