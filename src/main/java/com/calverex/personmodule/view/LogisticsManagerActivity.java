/*
 * Shows a paged, pull-to-refresh list of logistics entries and lets the user add an entry, open
 * one for editing, or delete one after confirming. The presenter calls back into this activity
 * through the view methods. onLoadStart and onBusy show a loader, onSuccess appends a page and
 * advances the page counter, onFailure handles errors, and onLogisticsDeleted drops a row. The
 * field page is shared state: a pull down resets it to 1, each success increments it, and loadData
 * sends its current value. Deleting takes two steps: onItemClick records the row, then the confirm
 * button asks the presenter, whose reply removes that row.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.LogisticsAdapter;
import com.calverex.personmodule.data.bean.LogisticsBean;
import com.calverex.personmodule.presenter.LogisticsPresenter;

public class LogisticsManagerActivity extends BaseActivity implements LogisticsView {

    private LogisticsPresenter logisticsPresenter;
    private LogisticsAdapter adapter;
    /**
     * Set on every item click, so the removal in onLogisticsDeleted acts on the row the user last clicked, not
     * necessarily the one whose delete was confirmed.
     */
    private int deletePosition;
    public RecyclerView recyclerView;
    public TextView addTextView;
    private SmartRefreshLayout refreshLayout;
    public LinearLayout container;
    /**
     * Set to 1 in initView and not changed anywhere else in this class.
     */
    private int loadType;
    /**
     * Next page to request, counted from 1; after a success it already points one past the page
     * just received.
     */
    private int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogisticsManagerActivity.class));
    }


    @Override
    protected void initView() {
        logisticsPresenter = new LogisticsPresenter(this);
        loadType = 1;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_logistics_manager;
    }


    @Override
    protected void initData(Bundle bundle) {
        refreshLayout = this.findViewById(R.id.refresh);
        recyclerView = this.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsAdapter(this);
        // The adapter reports row clicks back to onItemClick with the clicked view and its index.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        addTextView = this.findViewById(R.id.add_tv);
        addTextView.setOnClickListener(this);
        container = this.findViewById(R.id.container);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    /**
     * A pull down restarts from page 1: it empties the adapter and clears the no-more-data state
     * before fetching.
     */
    @Override
    protected void handleRefresh(RefreshLayout refreshlayout) {
        adapter.clearItems();
        refreshLayout.setNoMoreData(false);
        page = 1;
        loadData();
    }


    @Override
    protected void handleLoadMore(RefreshLayout refreshlayout) {
        loadData();
    }


    @Override
    protected View getStatusTargetView() {
        return container;
    }


    @Override
    protected void loadData() {
        // The page number goes to the presenter as a string, so page 2 is sent as "2".
        logisticsPresenter.loadLogistics("" + page);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.add_tv) {
            AddLogisticsActivity.start(this);
        }
    }


    @Override
    public void onLoadStart() {
        // Uses the status view's loader, while onBusy uses the showLoading dialog instead.
        statusView.showLoading();
    }


    @Override
    public void onBusy() {
       showLoading();
    }


    @Override
    public void onSuccess(BaseBean<LogisticsBean> baseBean) {
        LogisticsBean logisticsBean = baseBean.getResult();
        PageBean pageBean = logisticsBean.getPage();
        // A request past the last page still returns a bean. With lastPage 2, loading pages 1 and
        // 2 leaves page at 3, so the next load-more shows the no-more-data toast and stops further
        // load-more, and its list is still appended below.
        if (page > pageBean.getLastPage()) {
            ToastUtils.showLong(getResString(R.string.no_more_data));
            refreshLayout.setNoMoreData(true);
        }
        // Both finish calls run, so whichever gesture started the load stops its indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.addItems(logisticsBean.getList());
        statusView.showContent();
        hideLoading();
        // Incremented only on success, so after a failure the next pull up requests the same page
        // again.
        page++;
    }


    @Override
    public void onFailure(String s, int i) {
        // Because loadType stays 1, every failure reaches the error view.
        if (loadType == 1) {
            statusView.showError();
        }
        hideLoading();
    }


    @Override
    public void onLogisticsDeleted() {
        // Removes the item at the recorded index and notifies only that row, so the rest of the
        // list is not rebound.
        adapter.getItems().remove(deletePosition);
        adapter.notifyItemRemoved(deletePosition);
        hideLoading();
    }


    @Override
    public void onItemClick(Object obj, int i) {
        deletePosition = i;
        LogisticsBean.ListBean listBean = adapter.getItems().get(i);
        // obj is the clicked view inside the row, and its id decides between editing the entry and
        // deleting it.
        int id = ((View) obj).getId();
        if (id == R.id.logistics_root_ll) {
            AddLogisticsActivity.startWithId(this, listBean.getId());
        } else if (id == R.id.logistics_delete) {
            TipPopup.Builder builder = new TipPopup.Builder(this);
            builder.setMessageText(getResString(R.string.mine_delete_logistics));
            builder.setListener(new TipPopup.TipListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // The presenter's reply arrives in onLogisticsDeleted, which removes the row
                    // at deletePosition.
                    logisticsPresenter.deleteLogistics(listBean.getId());
                }
            }).show();
        }
    }

    @Override
    protected void onRefreshData(int code, Object data) {
        // Code 3 reloads from page 1 with the loading dialog shown, and other codes are ignored.
        if (code == 3) {
            showLoading();
            handleRefresh(refreshLayout);
        }
    }
}
