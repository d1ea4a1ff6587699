/*
 * Paged list of wallet bill entries for one month, optionally narrowed by a keyword from
 * PaymentFilterPopup. queryMonth, keyword and pageNumber together form the query: loadData and
 * load-more both send them to BillListPresenter, and onSuccess advances pageNumber after each
 * page. Choosing a month in the date wheel or confirming a filter resets the page to 1, so the
 * next success clears the list before adding rows. Tapping a row opens BillDetailActivity with
 * that entry's id.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.wheelview.WheelDatePicker;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.BillListBean;
import com.calverex.personmodule.presenter.BillListPresenter;

public class BillActivity extends BaseActivity implements WheelDatePicker.OnDateSelectedListener,
            BillListView, PaymentFilterPopup.OnFilterConfirmListener {
    private TopBarView topBar;
    private TextView incomeExpendText, monthText;
    private BillListAdapter paymentAdapter;
    private RecyclerView paymentList;
    private ImageView dateButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * First day of the queried month; it starts as the current month, and after a pick it has the
     * form year-month-01.
     */
    private String queryMonth;
    private PaymentFilterPopup monthPicker;
    private BillListPresenter presenter;
    /**
     * Next page to request, starting at 1; only onSuccess advances it.
     */
    private int pageNumber = 1;
    private RelativeLayout container;
    /**
     * An empty keyword sends no filter; choosing a month clears it.
     */
    private String keyword = "";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BillActivity.class));
    }

    @Override
    protected void initView() {
        presenter = new BillListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_bill_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        container = findViewById(R.id.container);
        monthText = findViewById(R.id.tv_month);
        incomeExpendText = findViewById(R.id.tv_income_expend);
        dateButton = findViewById(R.id.iv_date);
        dateButton.setOnClickListener(this);
        paymentList = findViewById(R.id.rv_payment);
        paymentList.setLayoutManager(new LinearLayoutManager(this));
        paymentAdapter = new BillListAdapter(this);
        paymentAdapter.setListener(this);
        paymentList.setAdapter(paymentAdapter);
        refreshLayout = findViewById(R.id.refresh);
        // Pull-to-refresh is off, so only load-more triggers further requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        queryMonth = DateUtils.firstDayOfCurrentMonth();
        monthText.setText(DateUtils.formatYearMonth((System.currentTimeMillis() + "")));
        monthPicker = new PaymentFilterPopup(this);
        monthPicker.setOnConfirmListener(this);
        topBar.setClick(new TopBarView.ClickListener() {
            @Override
            public void onRightClick(View v) {
                // The top bar's right button opens the filter popup below the bar.
                monthPicker.showAsDropDown(topBar);
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadBills(keyword, queryMonth, pageNumber);
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more reuses loadData, since pageNumber already points at the next page.
        loadData();
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.iv_date) {
            WheelDatePicker datePicker = new WheelDatePicker(this);
            datePicker.setShowDay(false);
            datePicker.setSelectedDate(queryMonth);
            datePicker.setListener(this);
            datePicker.show();
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        BillDetailActivity.launch(this, ((BillListBean.ListBean) object).getId());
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
    public void onSuccess(BaseBean<BillListBean> param) {
        // A first page replaces any old rows and re-allows load-more.
        if (pageNumber == 1) {
            paymentAdapter.clearItems();
            refreshLayout.setNoMoreData(false);
        }
        // The header shows the out-fee and in-fee totals from each response.
        incomeExpendText.setText("支出 ￥" + param.getResult().getOutFee()
                + "　　收入 ￥" + param.getResult().getInFee());
        PageBean pageBean = param.getResult().getPage();
        // A page past lastPage adds nothing; the no-more-data toast appears only beyond page 1, so
        // an empty month (lastPage 0) ends loading silently.
        if (pageNumber > pageBean.getLastPage()) {
            if (pageNumber > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            paymentAdapter.addItems(param.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        // Advanced after every success, even one that added no rows.
        ++pageNumber;
        // For example, with lastPage 3, loading page 3 moves pageNumber to 4 and marks no more
        // data at once, so no extra empty request is made.
        if (pageNumber > pageBean.getLastPage()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        hideStatus();
    }

    @Override
    public void onFailure(String msg, int code) {
        statusView.showError();
    }

    @Override
    public void onClick(long millis, String year, String month, String day) {
    }

    @Override
    public void onClick(String year, String month) {
        if (monthPicker != null) {
            monthPicker.setupPopup();
        }
        keyword = "";
        monthText.setText(year + "-" + month);
        // The month is stored as year-month-01, the same first-day form as the initial query.
        queryMonth = year + "-" + month + "-01";
        pageNumber = 1;
        loadData();
    }

    @Override
    public void onConfirm(String key) {
        // A new keyword keeps the current month and restarts from page 1.
        keyword = key;
        pageNumber = 1;
        loadData();
    }
}
