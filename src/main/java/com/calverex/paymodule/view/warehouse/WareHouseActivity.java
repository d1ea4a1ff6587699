/*
 * Lists warehouse stock page by page. Every reload starts by fetching the stock warning:
 * showStockWarning hands the warning to the adapter, resets page to 1 and calls loadPage.
 * showWareHouse then adds rows and advances page, so the field always holds the next page to
 * request. A category from the filter popup and the warning toggle both reset to page 1 and
 * reload. A save on StockWarningActivity triggers the same refresh.
 */
package com.calverex.paymodule.view.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.widget.TopBarView;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.WareHouseAdapter;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.StockWaringBean;
import com.calverex.paymodule.data.bean.WareHouseBean;
import com.calverex.paymodule.popup.CarFilterPopup;
import com.calverex.paymodule.presenter.WareHousePresenter;
import com.calverex.paymodule.view.purchase.PurchaseListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Warehouse stock: the goods bought through purchase orders, paged, filtered by category or to the
 * rows under the stock warning, which is set on StockWarningActivity.
 */
@Route(path = "/car/warehouse")
public class WareHouseActivity extends BaseActivity implements WareHouseView, CarFilterPopup.FilterListener {

    /**
     * Request code for StockWarningActivity, matched in onActivityResult.
     */
    private static final int REQUEST_WARNING = 1;

    private LinearLayout container;
    private SmartRefreshLayout refreshLayout;
    private TextView filterView;
    private TextView warningView;
    private WareHouseAdapter adapter;
    private WareHousePresenter presenter;
    private CarFilterPopup filterPopup;
    /**
     * The next page to request; showWareHouse increments it after each page that adds rows.
     */
    private int page = 1;
    /**
     * Starts empty and is sent as the category until a filter is chosen.
     */
    private String category = "";

    @Override
    protected int getLayoutId() {
        return R.layout.car_warehouse_activity;
    }

    @Override
    protected void initView() {
        presenter = new WareHousePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TopBarView topBar = findViewById(R.id.top);
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                // Opened for a result so that a saved warning reloads this list.
                startActivityForResult(new Intent(WareHouseActivity.this, StockWarningActivity.class), REQUEST_WARNING);
            }
        });
        container = findViewById(R.id.container);
        filterView = findViewById(R.id.tv_filter);
        filterView.setOnClickListener(this);
        warningView = findViewById(R.id.tv_warning);
        warningView.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh);
        // This activity is the refresh and load-more listener; the base class routes these events
        // to handleRefresh and handleLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WareHouseAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    /**
     * The warning comes first, so the rows under it are marked when the first page shows.
     */
    @Override
    protected void loadData() {
        presenter.loadStockWarning();
    }

    private void loadPage() {
        // Sorting by stock sends the warning flag: only the rows under the warning then come.
        boolean warningOnly = warningView.isSelected();
        // The two null arguments are passed unset. The toggle picks both the sort key and the
        // flag, e.g. selected sends "stock" and "1", unselected sends "time" and "".
        presenter.loadWareHouse(page, null, warningOnly ? "stock" : "time", category, null, warningOnly ? "1" : "");
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_filter) {
            // The popup is built only after the filters load (in showFilters); later taps reuse it
            // without another request.
            if (filterPopup == null) {
                presenter.loadGoodsFilters();
            } else {
                filterPopup.show(v);
            }
        } else if (v.getId() == R.id.tv_warning) {
            // Toggles the warning view's selected state, which loadPage reads; page resets so the
            // new list starts from the first page.
            warningView.setSelected(!warningView.isSelected());
            page = 1;
            loadPage();
        }
    }

    @Override
    public void onItemClick(Object view, int position) {
        // Only the purchase button reacts; its tag must hold the row's ListBean.
        if (((View) view).getId() == R.id.tv_purchase) {
            WareHouseBean.ListBean bean = (WareHouseBean.ListBean) ((View) view).getTag();
            PurchaseListActivity.launch(this, bean.getId());
        }
    }

    @Override
    protected void handleRefresh(RefreshLayout refreshLayout) {
        // Reloads the warning first; showStockWarning then loads page 1, so a refresh also picks
        // up a changed warning.
        page = 1;
        presenter.loadStockWarning();
    }

    @Override
    protected void handleLoadMore(RefreshLayout refreshLayout) {
        // No reset here: page already points past the last page shown.
        loadPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved warning (RESULT_OK) reloads; backing out changes nothing.
        if (requestCode == REQUEST_WARNING && resultCode == RESULT_OK) {
            handleRefresh(refreshLayout);
        }
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void showProgress() {
        // showLoading is taken over for the status view, so the base class's loading is reached
        // through super; the filter load uses it and hideLoading closes it.
        super.showLoading();
    }

    @Override
    public void showStockWarning(BaseBean<StockWaringBean> data) {
        // The adapter gets the warning before any rows arrive, so the rows are marked from the
        // first page on.
        adapter.setWarningStock(data.getResult().getWarning());
        page = 1;
        loadPage();
    }

    @Override
    public void showWareHouse(BaseBean<WareHouseBean> data) {
        hideStatus();
        refreshLayout.finishRefresh();
        // A first page replaces the list; later pages append.
        if (page == 1) {
            adapter.clearItems();
        }
        List<WareHouseBean.ListBean> list = data.getResult().getList();
        // Ends paging when the page passed the last one or came back empty, e.g. with lastPage 3
        // the fourth request stops here. The notify redraws a list just cleared for page 1.
        if (page > data.getResult().getPage().getLastPage() || list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.addItems(list);
        refreshLayout.finishLoadMore();
        // Advanced only when rows were added, so a failed or empty load asks for the same page
        // again.
        page++;
    }

    @Override
    public void showLoadError(String msg, int code) {
        refreshLayout.finishRefresh();
        // Both indicators stop, since the failure may come from a refresh or from a load-more.
        refreshLayout.finishLoadMore();
        statusView.showError();
    }

    @Override
    public void showFilters(BaseBean<GoodsFilterBean> data) {
        hideLoading();
        // Built once here; onViewClick reuses it afterwards.
        filterPopup = new CarFilterPopup(this);
        filterPopup.setFilterListener(this);
        filterPopup.setChildren(data.getResult().getList());
        filterPopup.show(filterView);
    }

    @Override
    public void showError(String msg, int code) {
        // Used when the filters fail to load. filterPopup stays null, so the next tap asks for
        // them again.
        hideLoading();
    }

    @Override
    public void onFilterSelected(String id, List<String> names) {
        category = id;
        // Shows the last name in the chosen path, e.g. ["Tyres", "Winter"] shows "Winter",
        // ["Tyres"] shows "Tyres".
        filterView.setText(names.size() > 1 ? names.get(names.size() - 1) : names.get(0));
        page = 1;
        loadPage();
    }

    @Override
    public void onSuccess(BaseBean<WareHouseBean> data) {
        // The generic BaseView callbacks go to the same page handlers.
        showWareHouse(data);
    }

    @Override
    public void onFailure(String msg, int status) {
        showLoadError(msg, status);
    }
}
