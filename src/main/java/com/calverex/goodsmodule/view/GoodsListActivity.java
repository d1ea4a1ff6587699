/*
 * Shows a paged, sortable and filterable goods list that can switch between a two-column grid and
 * a one-column list. The static start helpers put keyword, tab, coupon, attribute or category
 * extras into the launch intent. initView reads them into the query fields, and loadData starts
 * the first load by selecting the time sort tab. Every load goes through loadGoods to the
 * presenter with the current field values and page. The presenter answers through the FilterView
 * callbacks, where onSuccess replaces or appends items and advances the page counter, while sort
 * taps, Enter in the search box and filter submits change the query fields and reload.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.bean.PageBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsGridAdapter;
import com.calverex.goodsmodule.adapter.GoodsLinearAdapter;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;
import com.calverex.goodsmodule.presenter.GoodsListPresenter;

import java.util.List;

@Route(path = "/goods/list")
public class GoodsListActivity extends BaseActivity implements FilterView, FilterPopup.FilterListener {

    /**
     * Intent extra key for the flag that makes both back paths open the home route instead of the
     * default back behaviour.
     */
    public static String FROM_SPLASH = "form_splash";

    /**
     * coupon页面跳转至商品列表
     *
     * @param context
     * @param couponId
     */
    public static void start(Context context, int couponId) {
        // A coupon launch uses an empty keyword and tab "0". initView copies the coupon id into
        // couponId only when it is not -1.
        startWithParams(context, couponId, "", "0", false);
    }

    /**
     * 0 综合 1 商品 2 配件
     */
    public static void startByKeyword(Context context, String keyword, String tab) {
        // Passing -1 as the coupon id leaves couponId at whatever routing injected, because
        // initView skips the -1 value.
        startWithParams(context, -1, keyword, tab, false);
    }

    /**
     * Each parameter goes into the intent under a key that initView reads back, so the keys here
     * and there must match.
     */
    public static void startWithParams(Context context, int couponId, String keyword, String tab, boolean fromSplash) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("kw", keyword);
        intent.putExtra("tab", tab);
        intent.putExtra("coupon_id", couponId);
        intent.putExtra(FROM_SPLASH, fromSplash);
        context.startActivity(intent);
    }

    /**
     * Only the attr extra is set, so initView reads a null keyword and tab, and the coupon id
     * falls back to -1.
     */
    public static void startByAttr(Context context, String attr) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("attr", attr);
        context.startActivity(intent);
    }

    /**
     * The category id is stored under cid and becomes filterValue in initView.
     */
    public static void startByCid(Context context, String cid) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    private EditText searchEdit;
    private ImageView cameraView;
    private ImageView layoutChangeView;
    private RelativeLayout filterLayout;
    private TextView hotTv, timeTv, saleTv, priceTv;
    private ImageView priceIcon;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GoodsListPresenter presenter;

    private GoodsGridAdapter gridAdapter;
    private GoodsLinearAdapter listAdapter;
    private FilterPopup filterPopup;
    private FilterDetailsPopup detailsPopup;
    private RelativeLayout priceLayout;

    /**
     * Next page to request. handleRefresh resets it to 1 and onSuccess increments it after each
     * response.
     */
    private int page;

    private String keyword;
    private String sortType;
    private String sortOrder;

    private String filterKey;
    private String filterValue;

    /**
     * Filled by ARouter injection under the name couponId, or overwritten in initView from the
     * coupon_id extra.
     */
    @Autowired(name = "couponId")
    String couponId;

    private String tab;
    /**
     * Resource id of the last chosen sort tab. It starts at 0, so the first updateSortTab call
     * always passes its change check.
     */
    private double selectedTabId;
    private String attr;
    /**
     * Price sort cycle: -1 means not sorting by price, 0 ascending and 1 descending. Choosing hot,
     * time or sale resets it to -1.
     */
    private int priceSortState;
    private boolean fromSplash;


    @Override
    protected void initView() {
        Intent intent = getIntent();
        fromSplash = intent.getBooleanExtra(FROM_SPLASH,false);
        keyword = intent.getStringExtra("kw");
        tab = intent.getStringExtra("tab");
        // -1 marks an absent extra. Any other value replaces the injected couponId as a decimal
        // string, so 42 becomes "42".
        int id = intent.getIntExtra("coupon_id", -1);
        if (id != -1)
            couponId = "" + id;
        attr = intent.getStringExtra("attr");
        // A category launch reuses filterValue, so the very first query already carries the
        // category as its filter value.
        filterValue = intent.getStringExtra("cid");
        presenter = new GoodsListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setText(keyword);
        cameraView = findViewById(R.id.iv_camera);
        layoutChangeView = findViewById(R.id.iv_layout_change);

        layoutChangeView.setOnClickListener(this);


        hotTv = findViewById(R.id.hot_tv);
        hotTv.setOnClickListener(this);
        timeTv = findViewById(R.id.time_tv);
        timeTv.setOnClickListener(this);
        saleTv = findViewById(R.id.sale_tv);
        saleTv.setOnClickListener(this);
        priceTv = findViewById(R.id.price_tv);
        priceIcon = findViewById(R.id.price_iv);
        priceLayout = findViewById(R.id.price_rl);
        priceLayout.setOnClickListener(this);
        filterLayout = findViewById(R.id.rl_filter);
        filterLayout.setOnClickListener(this);


        refreshLayout = findViewById(R.id.refresh_layout);
        // The activity itself is the refresh and load-more listener, and pulls end up in
        // handleRefresh and handleLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView = findViewById(R.id.rv);

        gridAdapter = new GoodsGridAdapter(this);
        listAdapter = new GoodsLinearAdapter(this);
        // Both adapters report item taps to onItemClick.
        gridAdapter.setListener(this);
        listAdapter.setListener(this);

        filterPopup = new FilterPopup(this);
        filterPopup.setFilterListener(this);
        detailsPopup = new FilterDetailsPopup(this);

        filterPopup.setDismissCallback(new BasePopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
            }
        });

        detailsPopup.setDismissCallback(new BasePopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
                detailsPopup.dismiss();
                filterPopup.refresh();
            }
        });


        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press loads once.
                // Returning true consumes the key, and other keys fall through to the EditText.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The typed text replaces the keyword and the list reloads from page 1. Sort
                    // and filter fields stay as they were.
                    keyword = searchEdit.getText().toString();
                    handleRefresh(refreshLayout);
                    return true;
                }
                return false;
            }
        });

        // Grid mode comes first because the toggle view starts unselected.
        updateLayoutManager();
    }

    /**
     * Applies a sort tab: it highlights the tab, sets sortType and sortOrder, and reloads from
     * page 1. Tapping the already selected hot, time or sale tab does nothing, but the price tab
     * always passes so that each tap flips the order. Trace: after time and then price,
     * priceSortState goes from -1 to 0 with asc, the next price tap goes to 1 with desc, and the
     * one after returns to 0 with asc.
     */
    private void updateSortTab(int tabId) {
        if ((tabId == R.id.price_rl || selectedTabId != tabId)) {
            selectedTabId = tabId;
            hotTv.setSelected(tabId == R.id.hot_tv);
            timeTv.setSelected(tabId == R.id.time_tv);
            saleTv.setSelected(tabId == R.id.sale_tv);
            priceTv.setSelected(tabId == R.id.price_rl);
            // Cleared first so hot, time and sale send an empty order; only the price branch sets
            // one.
            sortOrder = "";
            if (tabId == R.id.hot_tv) {
                sortType = "hot";
                priceSortState = -1;
                priceIcon.setImageResource(R.mipmap.goods_price_nor);
            } else if (tabId == R.id.time_tv) {
                sortType = "time";
                priceSortState = -1;
                priceIcon.setImageResource(R.mipmap.goods_price_nor);
            } else if (tabId == R.id.sale_tv) {
                sortType = "sale";
                priceSortState = -1;
                priceIcon.setImageResource(R.mipmap.goods_price_nor);
            } else if (tabId == R.id.price_rl) {
                sortType = "price";
                if (priceSortState == -1) {
                    priceIcon.setImageResource(R.mipmap.goods_price_top);
                    sortOrder = "asc";
                    priceSortState = 0;
                } else if (priceSortState == 0) {
                    priceIcon.setImageResource(R.mipmap.goods_price_down);
                    sortOrder = "desc";
                    priceSortState = 1;
                } else if (priceSortState == 1) {
                    priceIcon.setImageResource(R.mipmap.goods_price_top);
                    sortOrder = "asc";
                    priceSortState = 0;
                }
            }
            handleRefresh(refreshLayout);
        }
    }

    /**
     * Sends every query field with the current page as a string. The same values are logged first
     * through LogUtils.logError.
     */
    private void loadGoods() {
        LogUtils.logError(keyword + "---" + sortType + "---" + sortOrder + "---" + filterKey + "---" + filterValue + "---" + attr + "---" + couponId);
        presenter.loadGoods(keyword, sortType, sortOrder, filterKey, filterValue, attr, couponId, "" + page, tab);
    }

    /**
     * Starts over from page 1. Both adapters are emptied and the no-more-data flag is cleared
     * before the request, so an earlier end-of-list state does not block load-more.
     */
    @Override
    protected void handleRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayoutLayout) {
        page = 1;
        gridAdapter.clearItems();
        listAdapter.clearItems();
        refreshLayout.setNoMoreData(false);
        loadGoods();
    }


    /**
     * Requests the page held in page, which onSuccess has already advanced past the last loaded
     * one.
     */
    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayoutLayout) {
        loadGoods();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        // The initial load comes from selecting the time tab, which calls handleRefresh.
        updateSortTab(R.id.time_tv);
        // Loads the filter categories, which come back in showFilters and go to the filter popup.
        presenter.loadCategories();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.hot_tv || id == R.id.time_tv || id == R.id.sale_tv || id == R.id.price_rl) {
            updateSortTab(id);
        } else if (id == R.id.rl_filter) {
            filterPopup.showAt(view);
        } else if (id == R.id.iv_layout_change) {
            // The toggle's selected state is the flag read by updateLayoutManager: selected means
            // list and unselected means grid.
            layoutChangeView.setSelected(!layoutChangeView.isSelected());
            updateLayoutManager();
        }

    }

    /**
     * Swaps the layout manager and the adapter together, so list mode and grid mode each show
     * their own adapter.
     */
    private void updateLayoutManager() {
        if (layoutChangeView.isSelected()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(listAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // While the grid adapter's list is null or empty, each position takes both
                    // columns. Otherwise each item takes one of the two columns.
                    return gridAdapter.getItems() == null || gridAdapter.getItems().size() == 0 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    @Override
    public void onRequestStart() {
        // Shows the loading state of the status view, which covers refreshLayout as returned by
        // getStatusTargetView.
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        // Used for the add-to-cart request. onAddedToCart and onFailure hide it again.
        showLoading();
    }

    /**
     * Page 1 replaces the adapters' items and ends the refresh animation, while later pages append
     * and end the load-more animation. The counter advances after every success, so it names the
     * next page to request.
     */
    @Override
    public void onSuccess(BaseBean<GoodsBean> result) {
        hideStatus();
        GoodsBean details = result.getResult();
        // This local page shadows the field, which is why the field is reached as this.page below.
        PageBean page = details.getPage();

        if (this.page == 1) {
            refreshLayout.finishRefresh();
            gridAdapter.setItems(details.getList());
            listAdapter.setItems(details.getList());
            gridAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();

        } else {
            // Both adapters hold the one list set on page 1, so the page is added to it once.
            gridAdapter.addItems(details.getList());
            listAdapter.notifyDataSetChanged();
            // Checked before the increment. With a last page of 3, pages 2 and 3 append quietly.
            // The load for page 4 appends its list, shows the no-more-data toast and stops further
            // load-more.
            if (this.page > page.getLastPage()) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        this.page++;
    }

    @Override
    public void showFilters(List<GoodsFilterBean> filters) {
        filterPopup.setFilters(filters);
    }

    @Override
    public void onAddedToCart() {
        ToastUtils.showLong("加入购物车成功");
        hideLoading();
        // Posts an EventMessage with code 1 on the default EventBus, so subscribers registered on
        // that bus are told an item was added.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1));
    }

    @Override
    public void onFailure(String msg, int code) {
        // Clears both the status view and the loading dialog and stops both pull animations,
        // because the failed request may have been a refresh or a load-more.
        hideStatus();
        hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(Object data, int position) {
        // The item is looked up by position in the list adapter's items. data is the tapped view,
        // and its id chooses between adding to the cart and opening details.
        GoodsBean.ListBean bean = listAdapter.getItems().get(position);
        if (((View) data).getId() == R.id.iv_car) {
            presenter.addToCart(bean.getId(), "1");
        } else {
            GoodsDetailsActivity.start(this, bean.getId());
        }
    }

    @Override
    public void onFilterSelected(GoodsFilterBean filter) {
        detailsPopup.showFilter(filter);
        detailsPopup.show(new View(this));
    }

    @Override
    public void onFilterSubmit(String key, String value) {
        // Resets paging and the end-of-list flag as handleRefresh does. It then stores the
        // submitted key in filterKey and the value in attr before loading.
        page = 1;
        refreshLayout.setNoMoreData(false);
        this.filterKey = key;
        this.attr = value;
        loadGoods();
    }

    @Override
    public void back(View view) {
        // With the splash flag set, back opens the home route through ARouter and finishes this
        // activity instead of running the default back.
        if (fromSplash) {
            goToHome();
        } else {
            super.back(view);
        }
    }

    private void goToHome() {
        ARouter.getInstance().build("/main/home").navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same splash rule as back.
        if (fromSplash) {
            goToHome();
        } else {
            super.onBackPressed();
        }
    }
}
