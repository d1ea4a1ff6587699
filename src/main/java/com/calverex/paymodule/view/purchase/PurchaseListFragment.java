/*
 * Lists purchasable goods page by page with keyword search, three sort tabs, a brand filter and
 * multi-select submission. Each query change (search, sort, filter, pull-down) resets pageNum to
 * 1, clears the selection and calls loadData, which asks PurchasePresenter for that page and for
 * the list total. Results arrive through the PurchaseListView callbacks; showGoodsList clears the
 * adapter on page 1 and advances pageNum after each response. Selection lives in three places that
 * must stay in step: totalSelect, goodsBeanList and the select-all button state, kept together by
 * selectAll, onItemSelected and clearSelection.
 */
package com.calverex.paymodule.view.purchase;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.PurchaseGoodsAdapter;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.PurchaseGoodsBean;
import com.calverex.paymodule.data.bean.TotalBean;
import com.calverex.paymodule.popup.FilterPopup;
import com.calverex.paymodule.presenter.PurchasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购模块首页
 */
public class PurchaseListFragment extends BaseFragment implements TextWatcher, FilterPopup.FilterListener, PurchaseListView{

    private TopBarView topBar;
    private EditText searchInput;
    private ImageView clearIcon;
    private TextView searchButton;
    private RelativeLayout shelfTimeRow, turnoverRow, comprehensiveRow;
    private TextView filterText;
    private ImageView showTypeIcon;
    private LinearLayout filterBar;
    private RecyclerView goodsList;
    private FilterPopup filterPopup;
    /**
     * Id of the active sort tab. updateSortTab reads it before switchSort updates it, so during a
     * tap it still names the previously active tab.
     */
    private int selectedRowId = -1;
    private boolean gridMode;
    /**
     * End drawables shown on a sort tab: riseIcon for ascending, landIcon for descending.
     */
    private Drawable riseIcon,landIcon;

    private PurchaseGoodsAdapter goodsAdapter;
    private SmartRefreshLayout refreshLayout;
    private TextView selectAllBtn;
    private TextView selectText;
    private TextView delOrSettleBtn;
    private PurchaseGoodsBean.ListBean selectedItem;
    /**
     * Number of selected rows; matches goodsBeanList's size as long as selection only changes
     * through selectAll, onItemSelected and clearSelection.
     */
    private int totalSelect;

    //搜索关键字
    private String searchUid = "";
    //分类ID
    private String brandId = "";
    //排序参数
    private String sortField = "time";
    /**
     * Either "asc" or "desc"; it changes only in updateSortTab.
     */
    private String sortOrder = "desc";
    /**
     * The page the next loadData requests; showGoodsList advances it after every response.
     */
    private int pageNum = 1;
    /**
     * Taken from the fragment arguments and sent with every goods request.
     */
    private String id = "";
    private PurchasePresenter presenter;
    /**
     * Rows selected for submission, sent to the presenter by the settle button.
     */
    private List<PurchaseGoodsBean.ListBean> goodsBeanList = new ArrayList<PurchaseGoodsBean.ListBean>();

    public static PurchaseListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PurchaseListFragment fragment = new PurchaseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        this.id = bundle.getString("id");
        // The presenter is created here with this fragment as its view, so it exists before any
        // load or click handler uses it.
        presenter = new PurchasePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_fragment_purchase;
    }

    @Override
    protected void initView(View view) {

        riseIcon = getResources().getDrawable(R.mipmap.car_icon_rise);
        // setBounds is needed because setCompoundDrawables, used in updateSortTab, draws with the
        // drawable's existing bounds.
        riseIcon.setBounds(0, 0, riseIcon.getMinimumWidth(), riseIcon.getMinimumHeight());

        landIcon = getResources().getDrawable(R.mipmap.car_icon_land);
        landIcon.setBounds(0, 0, landIcon.getMinimumWidth(), landIcon.getMinimumHeight());

        topBar = view.findViewById(R.id.top);
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                PurchasePlistActivity.launch(PurchaseListFragment.this.getContext());
            }
        });
        searchButton = view.findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        searchInput = view.findViewById(R.id.et_search);
        searchInput.addTextChangedListener(this);
        clearIcon = view.findViewById(R.id.iv_zero);
        clearIcon.setOnClickListener(this);
        shelfTimeRow = view.findViewById(R.id.rl_shelf_time);
        shelfTimeRow.setOnClickListener(this);
        turnoverRow = view.findViewById(R.id.rl_turnover);
        turnoverRow.setOnClickListener(this);
        comprehensiveRow = view.findViewById(R.id.rl_comprehensive);
        comprehensiveRow.setOnClickListener(this);
        showTypeIcon = view.findViewById(R.id.iv_show_type);
        showTypeIcon.setOnClickListener(this);
        filterBar = view.findViewById(R.id.ll);
        filterText = view.findViewById(R.id.tv_filter);
        filterText.setOnClickListener(this);
        // Shelf time starts as the active tab, which matches the default sortField "time".
        selectedRowId = shelfTimeRow.getId();
        goodsList = view.findViewById(R.id.rv);
        goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new PurchaseGoodsAdapter(getContext(), gridMode);
        // Row checkbox toggles from the adapter come back through onItemSelected.
        goodsAdapter.setListener(this);
        goodsList.setAdapter(goodsAdapter);
        selectAllBtn = view.findViewById(R.id.tv_select_all);
        selectAllBtn.setOnClickListener(this);
        selectText = view.findViewById(R.id.tv_select_tip);
        delOrSettleBtn = view.findViewById(R.id.tv_del_settle);
        //删除或结算
        delOrSettleBtn.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refresh);
        // A pull-down reaches onRefresh on this fragment.
        refreshLayout.setOnRefreshLoadMoreListener(this);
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
    protected void loadData() {
        // Sends the current query fields; after the first response pageNum is 2, so the next call
        // fetches page 2.
        presenter.loadPurchaseGoods(searchUid, brandId, sortField, sortOrder, id, pageNum);
        presenter.loadTotal();
    }

    /**
     * Unselects every row: the count, the submitted list and the select-all button start over.
     */
    private void clearSelection() {
        totalSelect = 0;
        goodsBeanList.clear();
        selectText.setText("" + totalSelect);
        selectAllBtn.setSelected(false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // This pull-down handler resets to page one and clears the selection, so it
        // reloads from scratch rather than appending the next page.
        clearSelection();
        // The query comes from the input at refresh time, so text typed without pressing search
        // still applies.
        searchUid = searchInput.getText().toString();
        pageNum = 1;
        loadData();
        updateBtnStatu();
    }

    private void updateBtnStatu() {
        delOrSettleBtn.setEnabled(totalSelect > 0);
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // No reset here: pageNum was already advanced by the last showGoodsList, and the selection
        // is kept.
        loadData();
    }

    @Override
    protected void initListener(View view) {
        int id = view.getId();
        if (id == R.id.rl_shelf_time) {
            switchSort(view);
        } else if (id == R.id.rl_turnover) {
            switchSort(view);
        } else if (id == R.id.rl_comprehensive) {
            switchSort(view);
        } else if (id == R.id.iv_show_type) {
        } else if (id == R.id.tv_filter) {
            // The filter list is fetched only on the first tap; showFilterMenu then builds the
            // popup, and later taps reuse it.
            if (filterPopup == null) {
                presenter.loadGoodsFilters();
            } else {
                filterPopup.showAtAnchor(goodsList);
            }
        } else if (id == R.id.tv_select_all) {
            selectAll();
        } else if (id == R.id.tv_del_settle) {
            // Submitting with nothing selected shows a toast and sends no request.
            if (goodsBeanList == null || goodsBeanList.size() == 0) {
                ToastUtils.showLong(getResString(R.string.car_please_select_goods));
                return;
            }
            presenter.submitPurchase(goodsBeanList);
        } else if (id == R.id.iv_zero) {
            // Clearing the text fires onTextChanged, which hides the clear icon; it does not
            // reload the list.
            searchInput.setText("");
        } else if (id == R.id.tv_search) {
            //点击搜索
            clearSelection();
            // The keyword is read from the input, the keyboard hidden, and the list reloaded from
            // page one.
            searchUid = searchInput.getText().toString();
            pageNum = 1;
            ApkInstaller.hideKeyboard(searchInput);
            loadData();
            updateBtnStatu();
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        // The toggle works from the button's old state: with 8 loaded rows, going from off to on
        // sets all 8 rows selected, totalSelect 8 and fills goodsBeanList with them; going back to
        // on-to-off leaves the list empty, because it was cleared first.
        if (goodsAdapter.getItems() != null) {
            goodsBeanList.clear();
            boolean selected = selectAllBtn.isSelected();
            selectAllBtn.setSelected(selected == true ? false : true);
            totalSelect = selectAllBtn.isSelected() == true ? goodsAdapter.getItems().size() : 0;
            selectText.setText("" + totalSelect);
            for (PurchaseGoodsBean.ListBean bean : goodsAdapter.getItems()) {
                bean.setSel(selected == true ? false : true);
            }
            if (selected != true) {
                goodsBeanList.addAll(goodsAdapter.getItems());
            }
            goodsAdapter.notifyDataSetChanged();
            updateBtnStatu();
        }
    }

    @Override
    public void onItemSelected(Object tag, int pos) {
        // isSel() is read as the row's new state: a newly checked row adds 1 and is appended to
        // goodsBeanList, an unchecked row subtracts 1 and is removed.
        selectedItem = (PurchaseGoodsBean.ListBean) tag;
        totalSelect += selectedItem.isSel() ? 1 : -1;
        selectText.setText("" + totalSelect);
        // Select-all turns on only when every loaded row is selected and there is at least one;
        // with 10 rows loaded, the tenth check turns it on.
        if (totalSelect != 0 && totalSelect == goodsAdapter.getItems().size()) {
            selectAllBtn.setSelected(true);
        } else {
            selectAllBtn.setSelected(false);
        }
        if (selectedItem.isSel()) {
            goodsBeanList.add(selectedItem);
        } else {
            goodsBeanList.remove(selectedItem);
        }
        updateBtnStatu();
    }

    /**
     * 切换排序条件
     */
    private void switchSort(View view) {
        // updateSortTab runs while selectedRowId still names the old tab, which is how it tells a
        // repeat tap (flip direction) from a switch (reuse the stored direction).
        updateSortTab(shelfTimeRow, view.getId() == R.id.rl_shelf_time);
        updateSortTab(turnoverRow, view.getId() == R.id.rl_turnover);
        updateSortTab(comprehensiveRow, view.getId() == R.id.rl_comprehensive);
        int id = view.getId();
        if (id == R.id.rl_shelf_time) {
            sortField = "time";
        } else if (id == R.id.rl_turnover) {
            sortField = "price";
        } else if (id == R.id.rl_comprehensive) {
            sortField = "sale";
        }
        // Only now is the tapped tab recorded as active.
        selectedRowId = view.getId();
        //切换排序条件时重置页码
        pageNum = 1;
        clearSelection();
        loadData();
        updateBtnStatu();
    }

    /**
     * 更新指定TAB
     */
    private void updateSortTab(RelativeLayout tab, boolean b) {
        // Only the tab's first child is read, and it must be a TextView whose tag holds "asc" or
        // "desc"; the tag keeps each tab's own direction between taps.
        TextView text = null;
        text = (TextView) (tab.getChildAt(0));
        String tag = (String) text.getTag();
        if (b == true) {
            text.setTextColor(getColorById(R.color.main_color));
            // A repeat tap flips the direction: a tab tagged "desc" becomes "asc" with the rise
            // icon, and the reverse gives the land icon.
            if (selectedRowId == tab.getId()) {
                if(tag.equals("desc")){
                    sortOrder="asc";
                    text.setTag("asc");
                    text.setCompoundDrawables(null,null,riseIcon,null);
                }else{
                    sortOrder="desc";
                    text.setTag("desc");
                    text.setCompoundDrawables(null,null,landIcon,null);
                }


            } else {
                // Switching to another tab adopts that tab's stored direction without flipping it.
                sortOrder = tag;
            }


        } else {
            text.setTextColor(getColorById(R.color.weight_color));
        }
    }

    @Override
    public void showStatusLoading() {
        statusLoader.showLoading();
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void showGoodsList(BaseBean<PurchaseGoodsBean> body) {
        if (pageNum == 1) {//首页或下拉刷新清空列表
            goodsAdapter.clearItems();
            refreshLayout.finishRefresh();
        }
        // The page info from the response decides whether this page has items to append.
        PageBean pageBean = body.getResult().getPage();
        // Past the last page no items are added: with lastPage 3, a request for page 4 shows the
        // no-more-data toast and stops load-more. An empty result on page 1 (lastPage 0) gives no
        // toast, only an empty list.
        if (pageNum > pageBean.getLastPage()) {
            if (pageNum > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            goodsAdapter.addItems(body.getResult().getList());
            refreshLayout.finishLoadMore();
            // Appending a page can break a full selection: with all 10 rows selected, adding 10
            // more makes 10 differ from 20, so select-all turns off.
            if (totalSelect != goodsAdapter.getItems().size()) {
                selectAllBtn.setSelected(false);
            }
        }
        hideAllLoading();
        // pageNum advances even when no items were added.
        pageNum++;
    }

    @Override
    public void showError(String s, int requestType) {
        // Both the refresh and load-more indicators are stopped so neither keeps spinning; pageNum
        // is not advanced, so the next load asks for the same page.
        statusLoader.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the search box has text.
        if (searchInput.length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void showFilterMenu(List<GoodsFilterBean.Child> items) {
        // The popup is built once from the fetched items and shown under the goods list.
        filterPopup = new FilterPopup(getContext());
        filterPopup.setItems(items);
        filterPopup.showAtAnchor(goodsList);
        filterPopup.setListener(this);
        hideLoading();
    }

    @Override
    public void showTotal(BaseBean<TotalBean> body) {
        TotalBean total = body.getResult();
        // The top bar's right text shows the list total in brackets.
        topBar.setRightText("进入清单("+total.getTotal()+")");
    }

    @Override
    public void onSubmitted(BaseBean<String> body) {
        // A successful submission reloads the total so the top bar count follows it.
        presenter.loadTotal();
        hideLoading();
    }

    @Override
    public void onFilterOrSubmitFailed(String msg, int code) {
        hideLoading();
    }

    @Override
    public void onFilterSelected(GoodsFilterBean.Child item) {
        // A null item clears the brand filter; otherwise its id is turned into a string. Either
        // way the list reloads from page one with the selection cleared.
        if(item!=null){
            brandId = item.getId()+"";
        }else{
            brandId = "";
        }
        pageNum = 1;
        clearSelection();
        loadData();
        updateBtnStatu();
    }

    @Override
    protected void handleRefresh(int type, Object data) {
        // Only refresh types 50 and 51 reload the total; every other type is ignored.
        if (type == 50 || type == 51) {
            presenter.loadTotal();
        }
    }
}
