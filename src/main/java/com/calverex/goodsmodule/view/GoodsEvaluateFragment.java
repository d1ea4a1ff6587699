/*
 * Shows a product's evaluations as a paged list with pull-to-refresh and load-more. Loading goes
 * through a GoodsDetailPresenter passed in with setPresenter. The page number in pageIndex is
 * reset by refresh and raised by load-more, and showEvaluateList reads it to decide whether to
 * replace or append the adapter's items.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsEvaluateAdapter;
import com.calverex.goodsmodule.presenter.GoodsDetailPresenter;

import java.util.List;

public class GoodsEvaluateFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private GoodsEvaluateAdapter evaluateAdapter;
    private GoodsDetailPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private View container;
    /**
     * The 1-based page requested next; on page 1 the list is replaced when the data arrives.
     */
    private int pageIndex = 1;

    public static GoodsEvaluateFragment newInstance() {
        Bundle bundle = new Bundle();
        GoodsEvaluateFragment fragment = new GoodsEvaluateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_evaluate_fragment;
    }

    @Override
    protected void initView(View view) {
        this.container = view.findViewById(R.id.container);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.evaluateAdapter = new GoodsEvaluateAdapter(this.getContext(), this.getActivity());
        this.recyclerView.setAdapter(this.evaluateAdapter);
        // The fragment itself receives both refresh and load-more events.
        this.refreshLayout.setOnRefreshLoadMoreListener(this);
        // Pads the content by the host's top bar height; the cast requires the host activity to be
        // a GoodsDetailsActivity.
        this.container.setPadding(0, ((GoodsDetailsActivity) this.getActivity()).getTopBarHeight(), 0, 0);
    }

    @Override
    protected void loadData() {
        // Does nothing until setPresenter has been called, so an early refresh makes no request.
        if (this.presenter != null) {
            this.presenter.loadEvaluations(this.pageIndex + "");
        }

    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    @Override
    protected void handleLoadMore(RefreshLayout layout) {
        // The page is raised before the request, so showEvaluateList treats the result as an
        // append.
        ++this.pageIndex;
        this.loadData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        this.pageIndex = 1;
        this.loadData();
    }

    public void setPresenter(GoodsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Expects a non-null list. A page shorter than 12 items is taken as the last one: 12 items on
     * page 1 leaves load-more on, while 5 items turns it off.
     */
    public void showEvaluateList(List<GoodsEvaluateBean.ListBean> list) {
        if (this.pageIndex == 1) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.setNoMoreData(list.size() < 12);
            this.evaluateAdapter.setItems(list);
            this.evaluateAdapter.notifyDataSetChanged();
        } else {
            this.evaluateAdapter.addItems(list);
            if (this.evaluateAdapter.getItems() != null && list.size() < 12) {
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                this.refreshLayout.finishLoadMore();
            }
        }

    }
}
