/*
 * Loads one distributor's figures by the id passed in the intent and fills nine text views: name,
 * account, today's and total order counts and sales, and three balance amounts.
 * DistributorDetailPresenter drives it, showing the full-page loading state on container while the
 * request runs, hiding it on success and showing the error state on failure.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.DistributorDetailBean;
import com.calverex.personmodule.presenter.DistributorDetailPresenter;

public class DistributorDetailActivity extends BaseActivity implements DistributorDetailView {
    private TextView nameView, accountView, todayOrdersView, todaySaleView, totalOrdersView,
            totalSaleView, cashView, waitCashView, waitSettleView;
    private RelativeLayout container;
    /**
     * Read from the id extra in initView, before loadData sends it to the presenter.
     */
    private String distributorId;
    private DistributorDetailPresenter presenter;
    /**
     * Keeps the last loaded result; nothing else in this class reads it.
     */
    private DistributorDetailBean detail;

    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, DistributorDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new DistributorDetailPresenter(this);
        distributorId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_distributor_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container = findViewById(R.id.container);
        nameView = findViewById(R.id.tv_name);
        accountView = findViewById(R.id.tv_account);
        todayOrdersView = findViewById(R.id.tv_today_orders);
        todaySaleView = findViewById(R.id.tv_today_sale);
        totalOrdersView = findViewById(R.id.tv_total_orders);
        totalSaleView = findViewById(R.id.tv_total_sale);
        cashView = findViewById(R.id.tv_cash);
        waitCashView = findViewById(R.id.tv_wait_cash);
        waitSettleView = findViewById(R.id.tv_wait_settle);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadDistributorDetail(distributorId);
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onRequestStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<DistributorDetailBean> bean) {
        detail = bean.getResult();
        nameView.setText(detail.getContactName());
        accountView.setText(detail.getMobile());
        // Order counts are shown as returned, while money values get a ¥ prefix, so a fee of 12.50
        // shows as ¥12.50.
        todayOrdersView.setText(detail.getDayOrdersTotal());
        todaySaleView.setText("¥" + detail.getDayOrdersFee());
        totalOrdersView.setText(detail.getOrdersTotal());
        totalSaleView.setText("¥" + detail.getOrdersFee());
        // The three balance figures come from the nested balance account: withdrawn total into the
        // cash view, active fee into the wait-cash view and frozen fee into the wait-settle view.
        cashView.setText("¥" + detail.getBalanceAccount().getWithdrawdTotalFee());
        waitCashView.setText("¥" + detail.getBalanceAccount().getActiveFee());
        waitSettleView.setText("¥" + detail.getBalanceAccount().getFrozenFee());
        hideStatus();
    }

    @Override
    public void onFailure(String message, int code) {
        statusView.showError();
    }
}
