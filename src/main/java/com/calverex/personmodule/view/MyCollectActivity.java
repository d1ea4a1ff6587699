/*
 * Lists the user's favourited goods page by page, opens the goods detail route for a row, and
 * removes a favourite after a confirmation dialog. CollectPresenter loads pages and removes items,
 * and reports back through CollectView. pageIndex moves forward after each successful page and is
 * never reset, and pull-to-refresh is turned off, so load-more drives all loading. The row chosen
 * for removal is kept in position between the dialog and onRemoveSuccess.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.dialog.TipsDialog;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.CollectAdapter;
import com.calverex.personmodule.data.bean.CollectInfoBean;
import com.calverex.personmodule.presenter.CollectPresenter;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener, CollectView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CollectAdapter adapter;
    private CollectPresenter presenter;
    /**
     * Adapter row awaiting removal; set when the dialog opens and used by onRemoveSuccess.
     */
    private int position;
    /**
     * Page the next load asks for; advances by one after each successful response.
     */
    private int pageIndex = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectActivity.class));
    }

    @Override
    protected void initView() {
        presenter = new CollectPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_collect_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Pull-to-refresh is off; only load-more fetches further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        // Requests the page held in pageIndex. Nothing here resets it, so each handleLoadMore asks
        // for the next page.
        presenter.loadCollects(pageIndex);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onRequestStart() {
        statusView.showLoading();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onShowLoading() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<CollectInfoBean> baseBean) {
        List<CollectInfoBean.ListBean> list = baseBean.getResult().getList();
        // The status overlay is hidden once, when the first page arrives; later pages only change
        // the load-more footer.
        if (pageIndex == 1) {
            hideStatus();
        }
        // With lastPage 2, pages 1 and 2 append, and the third response toasts and marks no more
        // data. lastPage 0 on the first page means an empty list, with no toast.
        if (pageIndex > baseBean.getResult().getPage().getLastPage()) {  //如果页数超出总页数，就不再处理
            if (pageIndex > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(list);
            refreshLayout.finishLoadMore();
        }
        pageIndex++;
    }

    @Override
    public void onFailure(String errorMessage, int code) {
        // pageIndex is not advanced, so the next load-more requests the same page again.
        hideStatus();
        refreshLayout.finishLoadMore();
    }

    /**
     * Adapter callback carrying the item object; asks for confirmation, and only the right button
     * removes the favourite.
     */
    @Override
    public void onItemClick(Object item, int position) {
        TipsDialog tipsDialog = new TipsDialog(this);
        CollectInfoBean.ListBean listBean = (CollectInfoBean.ListBean) item;
        tipsDialog.setMessage("是否确定取消收藏[" + listBean.getTitle() + "]");
        tipsDialog.setListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                // listBean is captured by the anonymous listener; its id is what the presenter
                // removes.
                presenter.removeCollect(listBean.getId());
            }
        });
        tipsDialog.show();
        // Stored right after show(); the buttons act only on a later tap, so onRemoveSuccess sees
        // this value.
        this.position = position;
    }

    @Override
    public void onItemClick(int position) {
        // The position-only callback reads the item from the adapter's list and opens the goods
        // detail route with its id.
        CollectInfoBean.ListBean listBean = adapter.getItems().get(position);
        ARouter.getInstance()
                .build("/goods/details")
                .withString("id", listBean.getId())
                .navigation();
    }

    @Override
    public void onRemoveSuccess() {
        // Drops the row confirmed in the dialog, using the position stored when the dialog opened.
        hideStatus();
        adapter.notifyItemRemoved(position);
        adapter.getItems().remove(position);
    }

    @Override
    public void onFinish() {
        hideStatus();
    }
}
