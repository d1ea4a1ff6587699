/*
 * Lists settle records for one status, page by page, with pull-to-refresh and load-more. loadData
 * asks the presenter for page pageNum; onSuccess clears the list on page 1, appends later pages
 * and always moves pageNum on, and onRefresh resets it to 1. Tapping a record asks for
 * confirmation and then cancels it through the presenter. When the cancel succeeds, the row is
 * removed and an EventMessage with code 24 is posted, and handleRefresh answers that code by
 * refreshing a loaded status "4" list.
 */
package com.calverex.personmodule.view.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.SettleRecordAdapter;
import com.calverex.personmodule.data.bean.SettleRecordBean;
import com.calverex.personmodule.presenter.SettleRecordPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 提现记录fragment
 */

public class SettleRecordFragment extends BaseFragment implements SettleRecordView {

    /**
     * Set from the "status" argument; it selects the server query, the adapter mode and whether
     * rows can be swiped.
     */
    private String status;
    /**
     * Next page to request; it starts at 1 and onSuccess advances it.
     */
    private int pageNum = 1;

    private RecyclerView recyclerView;
    private SettleRecordAdapter recordAdapter;
    private SmartRefreshLayout refreshLayout;
    private SettleRecordPresenter settlePresenter;
    /**
     * Becomes true after the first successful load; it gates the code-24 refresh.
     */
    private boolean dataLoaded;
    private boolean loaded;
    /**
     * Kept from the tap so the confirm callback and onCancelSuccess act on the same row.
     */
    private SettleRecordBean.ListBean selectedRecord;
    private int selectedPosition;

    public static SettleRecordFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("status", status);
        SettleRecordFragment fragment = new SettleRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        status = arguments.getString("status");
        settlePresenter = new SettleRecordPresenter(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.mine_settle_record_fragment;
    }

    @Override protected void initView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recordAdapter = new SettleRecordAdapter(getContext(), status);
        recordAdapter.setListener(this);
        recyclerView.setAdapter(recordAdapter);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Swipe handling is added only for status "1".
        if (status.equals("1")) {
            recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        }
    }

    @Override protected View getLoadTarget() {
        return refreshLayout;
    }

    @Override protected boolean isLazyLoad() {
        // Status "1" always loads lazily; other statuses depend on the loaded flag or the base
        // class.
        return "1".equals(status) || loaded || super.isLazyLoad();
    }

    /**
     * Requests pageNum as the last success left it, so no increment is needed here.
     */
    @Override public void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        pageNum = 1;
        loadData();
    }

    @Override protected void loadData() {
        if (settlePresenter != null) {
            settlePresenter.loadSettleRecords(status, pageNum);
        }
    }

    @Override public void onItemClick(Object item, int position) {
        selectedRecord = (SettleRecordBean.ListBean) item;
        selectedPosition = position;
        new TipPopup.Builder(getContext())
                .setMessageText(getResString(R.string.mine_is_cancel_apply))
                .setListener(new TipPopup.TipListener() {
                    @Override public void onCancel() {

                    }

                    @Override public void onConfirm() {
                        // Cancels by the selected record's id; the result arrives in
                        // onCancelSuccess or onCancelError.
                        settlePresenter.cancelApply(selectedRecord.getId());
                    }
                })
                .showAt(refreshLayout);
    }

    @Override protected void initListener(View root) {

    }

    @Override public void onNetError() {
        statusLoader.showError();
    }

    @Override public void onBusy() {
        showLoading();
    }

    @Override public void onSuccess(BaseBean<SettleRecordBean> data) {
        dataLoaded = true;
        if (pageNum == 1) {
            recordAdapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = data.getResult().getPage();
        // Past the last page nothing is added. With lastPage 2, a load-more for page 3 shows the
        // no-more-data toast, while an empty first page (page 1, lastPage 0) only stops load-more.
        if (pageNum > pageBean.getLastPage()) {
            //加载更多时，无剩余数据
            if (pageNum > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            recordAdapter.addItems(data.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideAllLoading();
        // Runs on both branches, so a request past the end still moves the counter on.
        pageNum++;
    }

    @Override public void onFailure(String msg, int code) {
        statusLoader.showError();
    }

    @Override public void onCancelSuccess(BaseBean<String> data) {
        hideLoading();
        // Uses the position saved at tap time, so the list must not have changed order in between.
        recordAdapter.getItems().remove(selectedPosition);
        recordAdapter.notifyItemRemoved(selectedPosition);
        EventBus.getDefault().post(new EventMessage(24));
    }

    @Override public void onCancelError(String msg, int code) {
        hideLoading();
    }

    @Override protected void handleRefresh(int code, Object msg) {
        // Reloads only a status "4" list that has loaded before, in answer to the code 24 that
        // onCancelSuccess posts.
        if (code == 24 && dataLoaded && "4".equals(status)) {
            refreshLayout.autoRefresh();
        }
    }
}
