/*
 * Shows a paged list for one tab, loaded through VipPresenter.loadVip and rendered by VipAdapter,
 * with pull-to-refresh and load-more. Refresh resets the page counter, and only onSuccess advances
 * it. The initial load and both gestures call loadData with whatever page is current. Tapping an
 * item opens its guide detail. handleRefresh with code 66 and data "guide" restarts the list from
 * page 1. The add button is shown only on the "guide" tab.
 */
package com.calverex.personmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.VipAdapter;
import com.calverex.personmodule.data.bean.VipBean;
import com.calverex.personmodule.presenter.VipPresenter;

/**
 * 描述：点评
 */
public class VipFragment extends BaseFragment implements VipView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private VipAdapter adapter;
    private View addButton;
    private String tabType;
    private VipPresenter presenter;
    private int page = 1;

    public static VipFragment newInstance(String tab) {
        Bundle args = new Bundle();
        VipFragment fragment = new VipFragment();
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_vip_fragment_layout;
    }

    @Override
    protected void initArguments(Bundle args) {
        // The tab string must be present, because initView calls equals on it.
        tabType = (String) args.get("tab");
        presenter = new VipPresenter(this);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VipAdapter(getContext());
        // The fragment also listens for item clicks from the adapter, through onItemClick.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        addButton = view.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        if (tabType.equals("guide")) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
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
        // Items are not cleared here; onSuccess clears them when the page 1 response arrives, so
        // old rows stay visible until then.
        page = 1;
        loadData();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    protected void loadData() {
        // Skipped while the presenter is null, that is, before initArguments has run.
        if (presenter != null) presenter.loadVip(tabType, page);
    }

    @Override
    protected void initListener(View view) {
        EditGuideActivity.start(getContext(), "");
    }


    @Override
    public void onItemClick(int position) {
        VipBean.ListBean item = adapter.getItems().get(position);
        // The item id is passed to GuideDetailActivity as a string.
        GuideDetailActivity.start(getContext(), "" + item.getId());
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFinish() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<VipBean> bean) {

        if (page == 1) {
            adapter.clearItems();
            refreshLayout.finishRefresh();
        }
        PageBean pageBean = bean.getResult().getPage();
        // Example: lastPage 2 and page 3 appends nothing, shows the toast and marks no more data;
        // a first page past lastPage is handled the same way without the toast.
        if (page > pageBean.getLastPage()) {
            if (page > 1) ToastUtils.showLong(getStringById(R.string.no_more_data));
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(bean.getResult().getList());
            refreshLayout.finishLoadMore();
        }

        hideLoading();
        // Advanced on every success, including the no-more-data case.
        page++;

    }

    @Override
    public void onFailure(String msg, int code) {
        // The page stays put, so a retry requests the same page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hideLoading();
    }

    @Override
    protected void handleRefresh(int code, Object data) {
        // Code 66 must come with String data; only "guide" restarts from page 1, and other codes
        // and strings are ignored.
        if (code == 66) {
            if (((String) data).equals("guide")) {
                onRefresh(refreshLayout);
            }
        }
    }
}
