/*
 * Shows the user's subsidy records for one month: a balance header, income and expense totals, and
 * a paged list. The month picker and the type popup each store a filter (selectedMonth,
 * searchKeyword), reset pageIndex to 1 and reload through SubsidyPresenter, which answers through
 * the SubsidyView callbacks. onSuccess uses pageIndex to decide whether to clear the adapter or
 * append to it, then advances it, so every reload must reset pageIndex before calling loadData.
 * The balance comes from the "fee" intent extra, not from the presenter.
 */
package com.calverex.personmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.wheelview.WheelPicker;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.SubsidyAdapter;
import com.calverex.personmodule.data.bean.SubsidyBean;
import com.calverex.personmodule.presenter.SubsidyPresenter;

/**
 * 我的补贴
 */
public class MineSubsidyActivity extends BaseActivity implements WheelPicker.OnDateSelectListener, SubsidyPopup.OnSelectListener, SubsidyView {
    private TopBarView topBar;
    private SmartRefreshLayout refreshLayout;
    private TextView priceText;
    private TextView stateText;
    private LinearLayout timeSelLayout;
    private TextView timeText;
    private TextView expendText;
    private TextView incomeText;
    private RecyclerView recyclerView;
    private SubsidyPopup subsidyPopup;
    private WheelPicker wheelPicker;
    private SubsidyPresenter subsidyPresenter;
    /**
     * Month filter sent to the presenter; starts from DateUtils.firstDayOfCurrentMonth() and is
     * set to "year-month-01" after a wheel pick.
     */
    private String selectedMonth;
    /**
     * Page the next onSuccess treats as current: 1 clears the list, and each success adds one.
     */
    private int pageIndex = 1;      //页码
    /**
     * Type filter from SubsidyPopup; empty until a type is chosen.
     */
    private String searchKeyword = "";
    /**
     * Balance text from the launching intent, shown in the header; onSuccess does not update it.
     */
    private String fee;

    /**
     * Latest result, read for the income and expense totals.
     */
    private SubsidyBean subsidyData;
    private SubsidyAdapter subsidyAdapter;

    @Override
    protected void initView() {
        selectedMonth = DateUtils.firstDayOfCurrentMonth();
        // Read here, before initData builds the header from it; if the extra is missing, Java
        // string concatenation makes the header read the currency sign followed by "null".
        fee = getIntent().getStringExtra("fee");
        subsidyPresenter = new SubsidyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_subsidy_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top);
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View v) {
                // subsidyPopup is assigned further down in initData; the listener reads the field
                // only when tapped, after initData has finished.
                subsidyPopup.showAsDropDown(v);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        priceText = (TextView) findViewById(R.id.tv_price);
        stateText = (TextView) findViewById(R.id.tv_state);

        timeSelLayout = (LinearLayout) findViewById(R.id.ll_time_sel);
        timeSelLayout.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_time);
        expendText = (TextView) findViewById(R.id.tv_expend);
        incomeText = (TextView) findViewById(R.id.tv_income);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // The label starts at the current month, matching the initial selectedMonth.
        timeText.setText(DateUtils.formatYearMonth(System.currentTimeMillis() + ""));
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to
        // its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        subsidyAdapter = new SubsidyAdapter(this);
        recyclerView.setAdapter(subsidyAdapter);

        subsidyPopup = new SubsidyPopup(this);
        subsidyPopup.setOnSelectListener(this);

        // The span covers index 0 to 1, the currency sign alone, and sets it to 16sp while the
        // amount keeps the TextView's size; for example, fee "12.50" gives a 16sp sign followed by
        // "12.50".
        SpannableStringBuilder builder = new SpannableStringBuilder("\u00a5" + fee);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ApkInstaller.sp2px(this, 16.0F));
        builder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceText.setText(builder);
    }

    @Override
    protected void handleRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // A pull down resets the page to 1, so onSuccess clears the adapter and reloads from the
        // top rather than appending.
        pageIndex = 1;
        loadData();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        subsidyPresenter.loadSubsidy(searchKeyword, selectedMonth);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.ll_time_sel) {
            wheelPicker = new WheelPicker(this);
            wheelPicker.setShowDay(false);
            // Pre-selects the current filter, so the wheel opens on the month already chosen.
            wheelPicker.setSelectedDate(selectedMonth);
            wheelPicker.setOnDateSelectListener(this);
            wheelPicker.show();
        }
    }

    @Override
    public void onClick(long millis, String year, String month, String day) {

    }

    @Override
    public void onClick(String year, String month) {
        timeText.setText(year + "-" + month);
        // For year Y and month M the filter becomes "Y-M-01"; pageIndex returns to 1 so onSuccess
        // clears the old month's rows.
        selectedMonth = year + "-" + month +"-01";
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onTypeSelected(String type) {
        // A new type resets paging the same way a new month does.
        searchKeyword = type;
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onRequestStart() {
        // onRequestStart uses the full status view, while onShowLoading shows the base activity's
        // loading indicator.
        statusView.showLoading();
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<SubsidyBean> baseBean) {
        subsidyData = baseBean.getResult();
        // On page 1, old rows are dropped and the pull-down spinner is stopped before the page is
        // checked against lastPage.
        if (pageIndex == 1) {
            subsidyAdapter.clearItems();
            refreshLayout.finishRefresh();
        }

        PageBean page = baseBean.getResult().getPage();
        // With lastPage 3, pages 1 to 3 append and finish the load-more; the fourth response lands
        // here, toasts that there is no more data and disables loading more. An empty result with
        // lastPage 0 lands here on page 1, without a toast.
        if (pageIndex > page.getLastPage()) {  //如果页数超出总页数，就不再处理
            if (pageIndex > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            subsidyAdapter.addItems(baseBean.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideStatus();
        // Advanced on every success, including past the last page.
        pageIndex++;

        // Totals come from this response whichever branch ran.
        expendText.setText("支出：¥" + subsidyData.getOutFee());
        incomeText.setText("收入：¥" + subsidyData.getInFee());
    }

    @Override
    public void onFailure(String errorMessage, int code) {
        // Only the status view changes; pageIndex is not advanced on failure.
        statusView.showError();
    }
}
