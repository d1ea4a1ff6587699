/*
 * Shows one flash-sale session: a header with a countdown chosen from the session's times, and a
 * paged list of its goods loaded through the presenter. The session bean comes in the arguments.
 * initView derives start, now and end times from it and hands them to the adapter, so each row can
 * show its state. Pull-to-refresh restarts at page 1, load-more requests the next page, and
 * onSuccess advances the page after each load. Tapping a row opens that item's details, and the
 * countdown is stopped when the fragment is destroyed.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.countdownview.CountdownView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.FlashSaleTitleBean;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.presenter.GoodsOperationPresenter;

public class FlashSaleFragment extends BaseFragment implements GoodsListView2 {

    public ImageView bannerIv;
    public TextView leftTv, centerTv, rightTv;
    public CountdownView countdownView;
    public RecyclerView rv;
    private FlashSaleGoodsAdapter adapter;


    /**
     * The session bean is stored serialized under "bean" and read back in initArguments.
     */
    public static FlashSaleFragment newInstance(FlashSaleTitleBean.ListBean item) {
        Bundle args = new Bundle();
        FlashSaleFragment fragment = new FlashSaleFragment();
        args.putSerializable("bean", item);
        fragment.setArguments(args);
        return fragment;
    }

    private GoodsOperationPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private FlashSaleTitleBean.ListBean titleBean;
    /**
     * The next page to request. It starts at 1 and grows by one after each successful load.
     */
    private int page = 1;

    @Override
    protected void initArguments(Bundle arguments) {
        titleBean = (FlashSaleTitleBean.ListBean) arguments.getSerializable("bean");
        presenter = new GoodsOperationPresenter(this);
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_flash_sale_fragment_layout;
    }

    @Override
    protected void initView(View contentView) {
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        bannerIv = (ImageView) contentView.findViewById(R.id.iv);
        leftTv = (TextView) contentView.findViewById(R.id.tv_left);
        centerTv = (TextView) contentView.findViewById(R.id.tv_center);
        countdownView = (CountdownView) contentView.findViewById(R.id.count_view);
        rightTv = (TextView) contentView.findViewById(R.id.tv_right);
        rv = (RecyclerView) contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setNestedScrollingEnabled(false);
        adapter = new FlashSaleGoodsAdapter(getContext());
        adapter.setListener(this);
        rv.setAdapter(adapter);

        // Appending "000" to the decimal text multiplies each value by 1000, so 120 becomes
        // 120000. The three times then share one scale for the comparisons and the countdown
        // below.
        Long nowTime = Long.valueOf(titleBean.getTime() + "000");
        Long startTime = Long.valueOf(titleBean.getStartAt() + "000");
        Long endTime = Long.valueOf(titleBean.getEndAt() + "000");
        // Before the start, the countdown runs to the start time. During the session it runs to
        // the end time. After the end, a fixed label shows and the countdown is never started.
        if (startTime > nowTime) {
            leftTv.setVisibility(View.VISIBLE);
            centerTv.setVisibility(View.GONE);
            rightTv.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            rightTv.setText("距开始");
            countdownView.start(startTime - nowTime);
        } else if (startTime < nowTime && nowTime < endTime) {
            leftTv.setVisibility(View.VISIBLE);
            centerTv.setVisibility(View.GONE);
            rightTv.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            rightTv.setText("距结束");
            countdownView.start(endTime - nowTime);
        } else if (nowTime > endTime) {
            leftTv.setVisibility(View.VISIBLE);
            centerTv.setVisibility(View.GONE);
            rightTv.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            rightTv.setText("已结束");
        }
        // The rows use the same three times to choose their button text and progress.
        adapter.setTimes(startTime, nowTime, endTime);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Resets paging and the no-more flag before reloading, so load-more works again after a
        // refresh.
        page = 1;
        adapter.clearItems();
        this.refreshLayout.setNoMoreData(false);
        loadData();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onChildChanged(int position) {
        GoodsBean.ListBean bean = adapter.getItems().get(position);
        GoodsDetailsActivity.start(getContext(), bean.getId());
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {
        // A "type" argument of 2 loads the long-sale list. Any other value, or no value, loads the
        // flash-sale goods.
        if (presenter != null && getArguments().getInt("type", 1) == 2) {
            presenter.loadLongSaleGoods(titleBean.getId(), "" + page);
        } else if (presenter != null) {
            presenter.loadFlashSaleGoods(titleBean.getId(), "" + page);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<GoodsBean> homeBeanBaseBean) {
        hideLoading();
        // Page 1 only ends the refresh. For later pages, if the page just requested is past the
        // last page, a toast shows and load-more stops. With lastPage 2, for example, requesting
        // page 3 triggers this. The items are added either way.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            PageBean page = homeBeanBaseBean.getResult().getPage();
            if (this.page > page.getLastPage()) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        adapter.addItems(homeBeanBaseBean.getResult().getList());
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Ends both refresh and load-more. The page is not advanced, so the next try asks for the
        // same page.
        hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownView.stop();
    }
}
