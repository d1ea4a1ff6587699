/*
 * Shows the wallet summary loaded by WalletInfoPresenter and routes to the settlement, bill and
 * withdrawal screens. loadData starts the request. onSuccess stores the WalletInfoBean, formats
 * the active amount, shows the frozen amount and broadcasts the active amount on EventBus. The
 * top-bar right action hands the stored walletInfo to CashManagerActivity, and event 65 writes a
 * new phone into it.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.WalletInfoBean;
import com.calverex.personmodule.presenter.WalletInfoPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:钱包 界面
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener, WalletInfoView {

    private WalletInfoPresenter presenter;

    private TopBarView topBar;

    private TextView toCashText;

    private TextView moneyText;

    private TextView bondMoneyText;

    private TextView waitSettleText;

    private TextView hasSettleText;

    private TextView billText;

    private TextView willCashText;

    /**
     * Null until the first successful load; the click handlers and onRefreshData share it.
     */
    private WalletInfoBean walletInfo;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    protected void initView() {
        presenter = new WalletInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_wallet_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top);
        toCashText = (TextView) findViewById(R.id.tv_to_cash);
        toCashText.setOnClickListener(this);
        moneyText = (TextView) findViewById(R.id.tv_money);
        bondMoneyText = (TextView) findViewById(R.id.tv_bond_money);
        waitSettleText = (TextView) findViewById(R.id.tv_wait_settle);
        waitSettleText.setOnClickListener(this);
        hasSettleText = (TextView) findViewById(R.id.tv_has_settle);
        hasSettleText.setOnClickListener(this);
        billText = (TextView) findViewById(R.id.tv_bill);
        billText.setOnClickListener(this);
        willCashText = (TextView) findViewById(R.id.tv_will_cash);
        willCashText.setOnClickListener(this);
        // Passes the current walletInfo, which is still null if no load has succeeded yet.
        topBar.setClick(new TopBarView.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                CashManagerActivity.launch(WalletActivity.this, walletInfo);
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        presenter.loadWalletInfo();
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onLoadStart() {
        // Starting a load and a busy state both just show the loading indicator.
        onBusy();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<WalletInfoBean> result) {
        walletInfo = result.getResult();
        // Double.valueOf throws NumberFormatException if the active fee text is not a number, and
        // NullPointerException if it is null.
        showAmount(Double.valueOf(walletInfo.getActiveFee()), moneyText);
        // Sends the raw active fee text to EventBus subscribers under code 67.
        EventBus.getDefault().post(new EventMessage(67, walletInfo.getActiveFee()));
        bondMoneyText.setText(walletInfo.getFrozenFee());
        hideLoading();
    }

    /**
     * 格式化显示金额
     */
    private void showAmount(Double amount, TextView textView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Above 10000 the value is cut, not rounded, to one decimal in units of 10000 with "万+"
        // appended. E.g. 12345.0 / 10000 is 1.2345, and keeping one digit past the dot gives
        // "1.2万+". Exactly 10000 takes the other branch.
        if (amount > 10000) {
            String s = amount / 10000 + "";
            s = s.substring(0, s.indexOf(".") + 2) + "万+";
            textView.setText(s);
        } else {
            ssb.append(ArithmeticUtils.formatDecimal(amount));

            AbsoluteSizeSpan span = new AbsoluteSizeSpan(ApkInstaller.spToPx(WalletActivity.this, 18));
            // The span sets the last three characters of the formatted text to 18 sp, e.g. ".45"
            // of "123.45". The text must be at least three characters long or setSpan throws.
            ssb.setSpan(span, ssb.length() - 3, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        }
    }

    @Override
    public void onFailure(String error, int mode) {
        // Only the loading indicator is hidden; the fields keep what they showed before.
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wait_settle) {
            // walletInfo is null before the first load succeeds, so an early tap does nothing.
            if (walletInfo != null) {
                WaitSettleActivity.launch(WalletActivity.this, walletInfo.getFrozenFee());
            }
        } else if (id == R.id.tv_has_settle) {
            SettleRecordActivity.launch(WalletActivity.this);
        } else if (id == R.id.tv_bill) {
            BillActivity.launch(WalletActivity.this);
        } else if (id == R.id.tv_will_cash) {
            WillCashActivity.launch(WalletActivity.this);
        }
    }

    @Override
    protected void onRefreshData(int type, Object object) {
        switch (type) {
            // Stores the String passed with event 65 as the safe phone of walletInfo, so later
            // CashManagerActivity launches carry it.
            case 65:
                String phone = (String) object;
                walletInfo.setSafePhone(phone);
                break;
        }
    }
}
