/*
 * Shows one tab's paged list of orders whose commission is not settled yet. The tab key comes in
 * through the arguments, the presenter loads one page for it, and the answer returns through
 * onSuccess or onFailure. The field page is the state they share: refresh sets it back to 1,
 * load-more reuses it, and onSuccess advances it after each answer, so the next request asks for
 * the following page.
 */
package com.calverex.personmodule.view.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.WaitSettleAdapter;
import com.calverex.personmodule.data.bean.WaitSettleBean;
import com.calverex.personmodule.presenter.WaitSettlePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * One wait-settle tab: the orders of one kind whose commission is not settled yet, paged.
 */
public class WaitSettleFragment extends BaseFragment implements WaitSettleView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WaitSettleAdapter adapter;
    private WaitSettlePresenter presenter;
    private String tab;
    /**
     * Next page to request, counting from 1; onSuccess raises it after every answer, even one past
     * the last page.
     */
    private int page = 1;

    /**
     * The "tab" key written here must match the one initArguments reads back.
     */
    public static WaitSettleFragment newInstance(String tab) {
        Bundle args = new Bundle();
        args.putString("tab", tab);
        WaitSettleFragment fragment = new WaitSettleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        tab = args.getString("tab");
        // The presenter reports back to this fragment through the WaitSettleView callbacks.
        presenter = new WaitSettlePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guide_detail_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WaitSettleAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected View getLoadTarget() {
        return refreshLayout;
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // A pull to refresh starts again at page 1, so onSuccess clears the list before adding the
        // new items.
        page = 1;
        loadData();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more asks for the current page value, which the previous onSuccess has already
        // advanced.
        loadData();
    }

    @Override
    protected void loadData() {
        presenter.loadWaitSettle(tab, page);
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<WaitSettleBean> bean) {
        // With lastPage 3, page 3 adds its items and page becomes 4; the next load-more asks for
        // 4, and since 4 > 3 no items are added, loading ends with no more data, and page becomes
        // 5.
        if (page == 1) {
            adapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = bean.getResult().getPage();
        if (page > pageBean.getLastPage()) {
            // The toast is skipped on page 1, so an empty first page (lastPage 0) only ends
            // loading without a message.
            if (page > 1) ToastUtils.showLong(getStringById(R.string.no_more_data));
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(bean.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideAllLoading();
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Page is not advanced on failure, so a retry asks for the same page again.
        hideLoading();
        statusLoader.showError();
    }
}
