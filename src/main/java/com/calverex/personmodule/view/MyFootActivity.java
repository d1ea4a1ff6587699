/*
 * Shows the user's browsing history as a two-column grid, loaded page by page straight from
 * PersonRepository rather than through a presenter. loadData shows the loading state for the first
 * page only and passes each result to handleRouteResult, which appends rows or marks the end and
 * then advances pageIndex. Tapping a row opens the goods detail route with its id.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.RouteAdapter;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.RouteBean;

/**
 * 我的足迹
 */
public class MyFootActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RouteAdapter adapter;

    /**
     * Next page to request; it only increases.
     */
    private int pageIndex = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFootActivity.class));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_foot_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RouteAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        // Later pages keep the grid visible and rely on the load-more footer instead.
        if (pageIndex == 1) {
            statusView.showLoading();
        }
        PersonRepository.getInstance().getHistory(pageIndex, new ResultCallback<RouteBean>() {
            @Override
            public void onSuccess(BaseBean<RouteBean> baseBean) {
                handleRouteResult(baseBean.getResult());
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                // A failure on any page replaces the content with the error state.
                statusView.showError();
            }
        });
    }

    private void handleRouteResult(RouteBean routeBean) {
        if (pageIndex == 1) {
            statusView.showContent();
            // An empty first page swaps the grid for a single-column layout and ends load-more at
            // once.
            if (routeBean.getList() == null || routeBean.getList().size() == 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // For example, lastPage 0 with pageIndex 1 takes this branch without a toast, and lastPage
        // 2 with pageIndex 3 shows the no-more-data toast.
        if (pageIndex > routeBean.getPage().getLastPage()) {  //如果页数超出总页数，就不再处理
            if (pageIndex > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(routeBean.getList());
            refreshLayout.finishLoadMore();
        }
        // Advanced after every success, so the next load-more asks for the following page.
        pageIndex++;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onItemClick(Object item, int position) {
        RouteBean.ListBean routeBean = (RouteBean.ListBean) item;
        ARouter.getInstance()
                .build("/goods/details")
                .withString("id", routeBean.getId())
                .navigation();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }
}
