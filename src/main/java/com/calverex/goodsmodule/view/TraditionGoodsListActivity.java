/*
 * Lists traditional goods filtered by a keyword, category or attribute given at launch. It offers
 * three sort tabs, a category filter popup, a grid/list layout toggle and paged loading inside a
 * pull-to-refresh layout. Every request goes through requestGoods, which sends the shared query
 * state (keyword, pageIndex, sortField, sortOrder, categoryId, attrId) to the presenter. A new
 * query resets pageIndex to 1 first, while load-more increments it. onSuccess replaces the lists
 * for page 1 and appends for later pages, and onFailure undoes a load-more increment.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsGridAdapter;
import com.calverex.goodsmodule.adapter.GoodsLinearAdapter;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.presenter.GoodsListPresenter2;

import java.util.List;

public class TraditionGoodsListActivity extends BaseActivity implements GoodsListView, CategoryFilterPopup.CategorySelectListener {
    private EditText searchEdit;
    private ImageView cameraButton;
    private ImageView layoutToggle;
    private TopBarView topBar;
    private RelativeLayout shelfTimeTab;
    private RelativeLayout turnoverTab;
    private RelativeLayout comprehensiveTab;
    private ImageView showTypeButton;
    private TextView filterButton;
    private LinearLayout container;
    private RecyclerView recyclerView;
    private GoodsGridAdapter gridAdapter;
    private GoodsLinearAdapter listAdapter;
    private Drawable landIcon;
    private Drawable riseIcon;
    /**
     * Pages start at 1; a value of 1 in onSuccess means the result replaces the lists rather than
     * extending them.
     */
    private int pageIndex = 1;
    private String sortField = "";
    private String sortOrder = "";
    private String keyword;
    private String categoryId = "";
    private String attrId = "";
    private GoodsListPresenter2 presenter;
    private CategoryFilterPopup categoryPopup;
    private SmartRefreshLayout refreshLayout;
    /**
     * The tab selected before the current tap; updateSortTab compares against it to tell a repeat
     * tap from a switch.
     */
    private int sortTabId;

    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, TraditionGoodsListActivity.class);
        intent.putExtra("kw", keyword);
        context.startActivity(intent);
    }

    public static void startWithCategory(Context context, String categoryId) {
        Intent intent = new Intent(context, TraditionGoodsListActivity.class);
        intent.putExtra("id", categoryId);
        context.startActivity(intent);
    }

    public static void startWithAttr(Context context, String attrId) {
        Intent intent = new Intent(context, TraditionGoodsListActivity.class);
        intent.putExtra("attr", attrId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("kw");
        // getStringExtra returns null for a missing extra, so filters not supplied by the starter
        // become null, replacing the empty-string defaults.
        categoryId = intent.getStringExtra("id");
        attrId = intent.getStringExtra("attr");
        presenter = new GoodsListPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_tradition_goods_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        riseIcon = getResources().getDrawable(R.mipmap.goods_icon_rise);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
        // bounds matching its own minimum size before use.
        riseIcon.setBounds(0, 0, riseIcon.getMinimumWidth(), riseIcon.getMinimumHeight());
        landIcon = getResources().getDrawable(R.mipmap.goods_icon_land);
        landIcon.setBounds(0, 0, landIcon.getMinimumWidth(), landIcon.getMinimumHeight());

        searchEdit = findViewById(R.id.et_search);
        searchEdit.setText(keyword);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听回车键
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keyword = searchEdit.getText().toString();
                    // The Enter key takes the typed text as the new keyword and restarts from page
                    // 1 through handleRefresh.
                    handleRefresh(refreshLayout);
                    return true;
                }
                return false;
            }
        });
        cameraButton = findViewById(R.id.iv_camera);
        layoutToggle = findViewById(R.id.iv_layout_change);
        layoutToggle.setOnClickListener(this);
        topBar = findViewById(R.id.top);
        shelfTimeTab = findViewById(R.id.rl_shelf_time);
        shelfTimeTab.setOnClickListener(this);
        turnoverTab = findViewById(R.id.rl_turnover);
        turnoverTab.setOnClickListener(this);
        comprehensiveTab = findViewById(R.id.rl_comprehensive);
        comprehensiveTab.setOnClickListener(this);
        showTypeButton = findViewById(R.id.iv_show_type);
        showTypeButton.setOnClickListener(this);
        filterButton = findViewById(R.id.tv_filter);
        filterButton.setOnClickListener(this);
        container = findViewById(R.id.ll);
        recyclerView = findViewById(R.id.rv);

        gridAdapter = new GoodsGridAdapter(this);
        listAdapter = new GoodsLinearAdapter(this);

        gridAdapter.setListener(this);
        listAdapter.setListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        applyLayout();
    }

    private void applyLayout() {
        // A selected toggle means list mode; each switch builds a new layout manager and swaps the
        // adapter without reloading data.
        if (layoutToggle.isSelected()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(listAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // When the grid has no items, each position spans both columns; otherwise
                    // every item takes one of the two columns.
                    return gridAdapter.getItems() == null || gridAdapter.getItems().size() == 0 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    private void requestGoods() {
        presenter.loadGoodsList(keyword, pageIndex, sortField, sortOrder, categoryId, attrId);
    }

    @Override
    protected void loadData() {
        // The first load selects the shelf-time tab, which sets sortField to "time" and sends the
        // page 1 request.
        selectSortTab(R.id.rl_shelf_time);
    }

    @Override
    protected void handleRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // The page is reset and both adapters are cleared, so the refreshed first page is not
        // added after stale items.
        pageIndex = 1;
        gridAdapter.clearItems();
        listAdapter.clearItems();
        refreshLayout.setNoMoreData(false);
        requestGoods();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // The next page is requested; if it fails, onFailure moves the index back.
        pageIndex++;
        requestGoods();
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_layout_change) {
            layoutToggle.setSelected(!layoutToggle.isSelected());
            applyLayout();
        } else if (id == R.id.rl_shelf_time || id == R.id.rl_turnover || id == R.id.rl_comprehensive) {
            selectSortTab(id);
        } else if (id == R.id.tv_filter) {
            // The first tap on the filter fetches categories, and showCategories then builds and
            // shows the popup. That tap also reloads page 1 with the current filters. Later taps
            // only reopen the existing popup.
            if (categoryPopup == null) {
                presenter.loadCategories();
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                requestGoods();
            } else {
                categoryPopup.show(recyclerView);
            }
        }
    }

    @Override
    public void onItemClick(Object view, int position) {
        // The item is read from listAdapter whichever layout is showing.
        GoodsBean.ListBean tag = (GoodsBean.ListBean) listAdapter.getItems().get(position);
        // A tap on the cart icon adds one unit to the cart; a tap anywhere else opens purchase
        // details.
        if (((View) view).getId() == R.id.iv_car) {
            presenter.addToCart(tag.getId(), "1");
        } else {
            ARouter.getInstance().build("/purchase/details").withString("id", tag.getId()).navigation();
        }
    }

    private void selectSortTab(int id) {

        // The tabs are updated before sortTabId is overwritten, so updateSortTab still sees the
        // previously selected tab.
        updateSortTab(shelfTimeTab,id == R.id.rl_shelf_time);
        updateSortTab(turnoverTab,id == R.id.rl_turnover);
        updateSortTab(comprehensiveTab,id == R.id.rl_comprehensive);

        if (id == R.id.rl_shelf_time) {
            sortField = "time";
        } else if (id == R.id.rl_turnover) {
            sortField = "price";
        } else if (id == R.id.rl_comprehensive) {
            sortField = "sale";
        }

        // The id is saved so the next tap on the same tab flips the order instead of resetting it.
        sortTabId = id;

        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        requestGoods();
    }

    private void updateSortTab(RelativeLayout rl,boolean selected) {
        TextView textView = (TextView) rl.getChildAt(0);
        String tag = (String) textView.getTag();
        if (selected) {
            textView.setTextColor(getColorById(R.color.main_color));

            // A repeat tap on the current tab flips the order stored in the label's tag. For
            // example, a tag of "desc" becomes "asc" with the rise icon, and any other tag becomes
            // "desc" with the land icon. Switching to a different tab reuses the order last stored
            // on that tab.
            if(sortTabId==rl.getId()){
                if(tag.equals("desc")){
                    sortOrder="asc";
                    textView.setTag("asc");
                    textView.setCompoundDrawables(null, null, riseIcon, null);
                }else{
                    sortOrder="desc";
                    textView.setTag("desc");
                    textView.setCompoundDrawables(null, null, landIcon, null);
                }

            }else{
                sortOrder=tag;
            }
        } else {
            // Deselected tabs only lose their highlight; their tag keeps the last order, ready for
            // when they are selected again.
            textView.setTextColor(getColorById(R.color.weight_color));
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
    public void onSuccess(BaseBean<GoodsBean> bean) {
        hideStatus();

        GoodsBean data = bean.getResult();

        PageBean page = data.getPage();
        // Page 1 replaces the contents of both adapters and ends a pull-to-refresh; later pages
        // end a load-more.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            gridAdapter.setItems(data.getList());
            listAdapter.setItems(data.getList());
            gridAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();
        } else {
            // Both adapters hold the one list set on page 1, so the page is added to it once.
            gridAdapter.addItems(data.getList());
            listAdapter.notifyDataSetChanged();
            // The no-more-data state is set once the requested page passes the server's last page:
            // with lastPage 3, the request for page 4 shows the toast and stops further loading.
            if (pageIndex > page.getLastPage()) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onFailure(String message, int code) {
        hideLoading();
        // A page that failed to load is asked for again by the next load-more.
        if (refreshLayout.getState() == RefreshState.Loading) {
            pageIndex--;
        }
        // Both the refresh and the load-more are ended, so whichever one was running stops its
        // spinner.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showCategories(List<CategoryBean> data) {
        // The popup is built once, on the first category result; the filter button's null check
        // then reopens it instead of fetching categories again.
        categoryPopup = new CategoryFilterPopup(this);
        categoryPopup.setCategories(data);
        categoryPopup.show(recyclerView);
        categoryPopup.setSelectListener(this);
        hideLoading();
    }

    @Override
    public void onAddedToCart() {
        ToastUtils.showLong("加入购物车成功");
        hideLoading();
    }

    @Override
    public void onCategorySelect(CategoryBean data) {
        // A null selection clears the category filter; either way the list restarts from page 1
        // with the new category.
        if (data != null)
            categoryId = data.getId() + "";
        else
            categoryId = "";
        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        requestGoods();
    }
}
