/*
 * Shows a configurable page of home-style sections loaded from a URL and routes every tap to
 * another screen according to the item's type. loadData asks the presenter for the page; onSuccess
 * sets the title and adds the first sections, and further sections arrive one at a time through
 * showHomeItem once the presenter calls enableLoadMore. All the click callbacks funnel into
 * dispatchAction, which picks the target screen from the type, url and kinds strings. When the
 * screen was opened from the splash screen, both the toolbar back and the system back go to the
 * home route instead of just closing.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.WebViewActivity;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;
import com.calverex.goodsmodule.presenter.GoodsHomePresenter2;

public class SpecialActivity extends BaseActivity implements GoodsHomeAdapter.GoodsHomeListener, GoodsHomeView {
    /**
     * Extra name for the flag that marks a launch from the splash screen; it is public so callers
     * can set it on their own intents.
     */
    public static String splashExtraKey = "form_splash";
    public TopBarView topBar;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    private GoodsHomeAdapter goodsAdapter;
    public LinearLayout container;
    private GoodsHomePresenter2 presenter;
    private String url;
    /**
     * A single instance kept for the activity's lifetime, so the adapter always gets the same
     * payload object.
     */
    private Object lock = new Object();
    private boolean backToHome;

    public static void start(Context context, String url) {
        // Ordinary launches are not from the splash screen, so back behaves normally.
        start(context, url, false);
    }

    public static void start(Context context, String url, boolean formSplash) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(splashExtraKey, formSplash);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        backToHome = intent.getBooleanExtra(splashExtraKey, false);
        presenter = new GoodsHomePresenter2(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_special_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top_bar_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until the presenter reports, through enableLoadMore, that more
        // blocks exist.
        refreshLayout.setEnableLoadMore(false);
        container = (LinearLayout) findViewById(R.id.container);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        goodsAdapter = new GoodsHomeAdapter(this, this);
        goodsAdapter.setPayload(lock);
        recyclerView.setAdapter(goodsAdapter);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // Items are cleared and the no-more-data flag reset before reloading, so the fresh page
        // replaces the old sections instead of being appended to them.
        goodsAdapter.clearItems();
        refreshLayout.setNoMoreData(false);
        loadData();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // Each load-more asks for one more block, which arrives through showHomeItem.
        presenter.loadNextBlock();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        presenter.loadHome(url);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onSectionClick(GoodsHomeBean.ListBean item) {
        dispatchAction(item.getType(), item.getUrl(), item.getKinds());
    }

    @Override
    public void onItemClick(GoodsHomeBean.ListsBean data) {
        dispatchAction(data.getType(), data.getUrl(), data.getKinds());
    }

    @Override
    public void onClassifyClick(GoodsHomeBean.ListsBean data) {
        dispatchAction(data.getType(), data.getUrl(), data.getKinds());
    }

    @Override
    public void onShortcutClick(GoodsHomeBean.ListsBean data) {
        dispatchAction(data.getType(), data.getUrl(), data.getKinds());
    }

    @Override
    public void onGridClick(GoodsHomeBean.ListsBean data) {
        dispatchAction(data.getType(), data.getUrl(), data.getKinds());
    }

    @Override
    public void onLineClick(GoodsHomeBean.ListsBean data) {
        dispatchAction(data.getType(), data.getUrl(), data.getKinds());
    }

    @Override
    public void onSeckillClick(GoodsHomeBean.ListsBean data) {
        dispatchAction(data.getType(), data.getUrl(), data.getKinds());
    }

    @Override
    public void onLinkClick(String type, String url, String kinds) {
        dispatchAction(type, url, kinds);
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
    public void enableLoadMore() {
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showHomeItem(GoodsHomeBean.ListBean data) {
        // A block is appended and the pending load-more is ended; when there are none left, the
        // presenter calls onNoMoreData instead.
        goodsAdapter.addItem(data);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess(BaseBean<GoodsHomeBean> bean) {
        // The page title comes from the server response, not from the launching intent.
        topBar.setTitle_text(bean.getResult().getTitle());
        goodsAdapter.addItems(bean.getResult().getList());
        refreshLayout.finishRefresh();
        hideStatus();
    }

    @Override
    public void onFailure(String message, int code) {
        statusView.showError();
    }

    /**
     * Chooses the destination from type, then refines it with url or kinds. For example, type
     * "action" with url "presell" opens the event list in mode 2, and type "goods" with kinds
     * "default" opens the regular details screen with url as the goods id. Type must not be null,
     * because a switch on a null String throws NullPointerException. Types and action names with
     * no case, and an empty url for type "url", do nothing.
     */
    private void dispatchAction(String type, String url, String kinds) {
        switch (type) {
            case "special":
                // Opens a new special page for the given url, always as a non-splash launch, so
                // back from it just closes it.
                start(this, url);
                break;
            case "url":
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(this, url);
                }
                break;
            case "search":
                if ("default".equals(kinds)) {
                    GoodsListActivity
                            .startByKeyword(this, url, "0");
                } else {
                    TraditionGoodsListActivity.startWithKeyword(this, url);
                }
                break;
            case "goods":
                if ("default".equals(kinds)) {
                    GoodsDetailsActivity
                            .start(this, url);
                } else {
                    ARouter.getInstance().build("/purchase/details").withString("id", url).navigation();
                }
                break;
            case "flash":
                // The "flash" and "long" types open the same flash-sale screen and differ only in
                // the last argument: 1 for "flash", 2 for "long".
                FlashSaleActivity.startWithVenue(this, url, kinds, 1);
                break;
            case "action":
                switch (url) {
                    case "flash":
                        FlashSaleActivity.start(this, "", 1);
                        break;
                    case "coupon":
                        GetCouponActivity.start(this);
                        break;
                    case "presell":
                        EventListActivity.start(this, 2);
                        break;
                    case "reservation":
                        EventListActivity.start(this, 3);
                        break;
                    case "clear":
                        EventListActivity.start(this, 4);
                        break;
                    case "category":
                        TraditionCategoryActivity.start(this, false);
                        break;
                    case "tCategory":
                        TraditionCategoryActivity.start(this,  true);
                        break;
                }
                break;

            case "long":
                FlashSaleActivity.startWithVenue(this, url, kinds, 2);
                break;

        }
    }

    @Override
    public void back(View v) {
        // Without the splash flag, the base class's back handling runs.
        if (backToHome) {
            goHome();
        } else {
            super.back(v);
        }
    }

    // 从启动页进入时，返回首页而不是直接关闭
    private void goHome() {
        // The home route is opened before this activity finishes, so the user lands on home rather
        // than leaving the app.
        ARouter.getInstance().build("/main/home").navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Applies the same splash-screen check as the toolbar back button, so both ways out behave
        // alike.
        if (backToHome) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }
}
