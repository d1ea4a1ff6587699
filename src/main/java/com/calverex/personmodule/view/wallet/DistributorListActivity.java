/*
 * Shows distributors in a paged, searchable list driven by DistributorListPresenter. Pressing
 * Enter stores the keyword and refreshes from page 1. Pull-to-refresh resets the page, load-more
 * reuses it, and onSuccess advances it after every response. Row clicks are routed by the clicked
 * view's id: edit and details open other screens, while delete remembers the position and asks the
 * presenter, and onResultSuccess then removes that row. The adapter, page, keyword and
 * deletePosition are state shared by these callbacks.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.DistributorAdapter;
import com.calverex.personmodule.data.bean.DistributorListBean;
import com.calverex.personmodule.presenter.DistributorListPresenter;
import com.calverex.personmodule.view.DistributorDetailActivity;
import com.calverex.personmodule.view.DistributorListView;
import com.calverex.personmodule.view.EditDistributorActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 我的分销商: a searchable, paged list; rows open the detail or the editor, or delete the
 * distributor; the top bar adds one. A saved distributor comes back as event 41.
 */
public class DistributorListActivity extends BaseActivity implements DistributorListView {

    private InputEditText searchInput;
    private SmartRefreshLayout refreshLayout;
    private DistributorAdapter adapter;
    private DistributorListPresenter presenter;
    /**
     * Changes only when Enter is pressed, so text typed without Enter is not used by a refresh or
     * load-more.
     */
    private String keyword = "";
    /**
     * Holds the next page to request. Refresh resets it to 1, and every successful response
     * increments it, including one past the last page.
     */
    private int page = 1;
    /**
     * Set on a delete click and read in onResultSuccess. A second delete before the first answer
     * overwrites it.
     */
    private int deletePosition;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DistributorListActivity.class));
    }

    @Override
    protected void initView() {
        presenter = new DistributorListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guide_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TopBarView topBar = findViewById(R.id.top);
        topBar.setTitle_text("我的分销商");
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                // An empty id opens the editor for a new distributor.
                EditDistributorActivity.start(DistributorListActivity.this, "");
            }
        });
        searchInput = findViewById(R.id.edit_kw);
        searchInput.getEtText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter acts, so the key's up event does not start a
                // second refresh. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = searchInput.getText();
                    // The search goes through handleRefresh so that page resets to 1 before the
                    // new keyword loads.
                    handleRefresh(refreshLayout);
                    return true;
                }
                return false;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DistributorAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // This listener handles the swipe gestures of SwipeItemLayout rows inside the list.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void handleRefresh(RefreshLayout layout) {
        page = 1;
        loadData();
    }

    @Override
    protected void handleLoadMore(RefreshLayout layout) {
        // Load-more keeps page as it is, because onSuccess has already moved it past the last
        // loaded page.
        loadData();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        presenter.loadDistributors(keyword, page);
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onItemClick(Object item, int position) {
        // The adapter passes the clicked child view as item, and the view's tag holds the row's
        // bean.
        View view = (View) item;
        DistributorListBean.ListBean bean = (DistributorListBean.ListBean) view.getTag();
        if (view.getId() == R.id.ll_edit) {
            EditDistributorActivity.start(this, bean.getId());
        } else if (view.getId() == R.id.ll_see_details) {
            DistributorDetailActivity.startWithId(this, bean.getId());
        } else if (view.getId() == R.id.tv_del) {
            deletePosition = position;
            presenter.deleteDistributor(bean.getId());
        }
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
    public void onSuccess(BaseBean<DistributorListBean> bean) {
        // On page 1 the old rows are dropped first, so a refresh or new search replaces the list
        // instead of adding to it.
        if (page == 1) {
            adapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = bean.getResult().getPage();
        // Example: with lastPage 3, after pages 1 to 3 page is 4. The reply then adds no rows, a
        // toast shows because page > 1, and load-more is marked as having no more data. With
        // lastPage 0 on page 1, the same happens without the toast.
        if (page > pageBean.getLastPage()) {
            if (page > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(bean.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideStatus();
        // This runs on the no-more-data branch as well.
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Only the error state is shown. page is unchanged, so the next attempt asks for the same
        // page.
        statusView.showError();
    }

    @Override
    public void onResultSuccess(BaseBean<String> result) {
        hideLoading();
        // Removes the row at the remembered index. A full redraw follows because every row after
        // that index shifts up.
        adapter.getItems().remove(deletePosition);
        adapter.notifyDataSetChanged();
        ToastUtils.showLong("删除成功");
    }

    @Override
    public void onResultError(String msg, int code) {
        // A failed delete leaves the row in place.
        hideLoading();
    }

    /**
     * 41 carries the distributor just saved: an edited one replaces its row, a new one goes on top.
     */
    @Override
    protected void onRefreshData(int code, Object data) {
        if (code == 41) {
            DistributorListBean.ListBean saved = (DistributorListBean.ListBean) data;
            java.util.List<DistributorListBean.ListBean> items = adapter.getItems();
            // When items is null the loop is skipped and the saved row goes to the insert below.
            // TextUtils.equals also matches two null ids.
            for (int i = 0; items != null && i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).getId(), saved.getId())) {
                    items.set(i, saved);
                    adapter.notifyItemChanged(i);
                    // Returning after the first match means the insert runs only when no row has
                    // the saved id.
                    return;
                }
            }
            adapter.addItem(0, saved);
        }
    }
}
