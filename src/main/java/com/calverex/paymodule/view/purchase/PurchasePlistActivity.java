/*
 * Shows the shopping cart list with per-row quantity, selection and delete controls, plus a bottom
 * bar showing the selected count and total price. loadData asks PurchaseListPresenter for the
 * list, and showSettle appends the rows and sets the totals from the result. onItemClick saves the
 * tapped view, row and position before calling the presenter, and the later onSubmitSuccess
 * callback uses that saved state according to its type code. totalPrice and selectedCount are then
 * kept up to date step by step through refreshSelection. An edit mode switches the bottom button
 * between settling and deleting the selected rows.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.dialog.TipsDialog;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.PurchaseListAdapter;
import com.calverex.paymodule.data.bean.PurchaseListBean;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;
import com.calverex.paymodule.presenter.PurchaseListPresenter;

import java.util.Iterator;
import java.util.List;

/**
 * <hr/>
 * 功能描述: 购物车列表
 * <hr/>
 */
@Route(path = "/car/purchaselist")
public class PurchasePlistActivity extends BaseActivity implements PurchaseSettleView {
    private TopBarView topBar;
    private LinearLayout containerLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView settleButton;
    private TextView selectAllView;
    private TextView totalPriceView;
    private TextView titleView;
    private RelativeLayout settleLayout;
    private TextView selectedCountView;
    /**
     * Flips on each top-bar right click and decides whether the bottom button deletes or settles.
     */
    private boolean editMode;
    /**
     * Running totals, changed step by step by refreshSelection and updateAmount, reset to zero on
     * refresh and replaced by showSettle.
     */
    private int selectedCount;
    private double totalPrice;
    private SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;
    /**
     * Saved by onItemClick so that the presenter callbacks which arrive later know which view and
     * row they belong to.
     */
    private View currentView;
    private PurchaseListBean.UseBean currentItem;
    private PurchaseListAdapter adapter;
    private PurchaseListPresenter presenter;
    /**
     * Direction of the last amount click; updateAmount applies it once the presenter reports
     * success.
     */
    private boolean isIncrease;

    /**
     * Row index used when a type-3 success removes the current row.
     */
    private int currentPosition;
    /**
     * Injected by ARouter; launch() adds no "ids" extra, so this stays unset when the screen is
     * started that way.
     */
    @Autowired(name = "ids")
    List<String> selectIds;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PurchasePlistActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // selectIds is passed as it stands when initView runs.
        presenter = new PurchaseListPresenter(this,selectIds);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_activity_purchase_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);

        containerLayout = findViewById(R.id.container);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Only pull-to-refresh is used, and it reloads the whole list.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(this);
        adapter = new PurchaseListAdapter(this, swipeTouchListener);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // The same swipe listener instance goes to the adapter and the RecyclerView, so both share
        // one swipe state.
        recyclerView.addOnItemTouchListener(swipeTouchListener);

        selectAllView = findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        settleButton = findViewById(R.id.tv_del_settle);
        settleButton.setOnClickListener(this);
        totalPriceView = findViewById(R.id.tv_total_price);
        titleView = findViewById(R.id.tv);
        selectedCountView = findViewById(R.id.tv_count);
        settleLayout = findViewById(R.id.rl_settle);
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                // Edit mode changes the right label to "完成", the bottom button to "删除", and hides
                // the settle bar; leaving it restores "编辑" and "结算".
                editMode = !editMode;
                topBar.setRightText(editMode ? "完成" : "编辑");
                settleButton.setText(editMode ? "删除" : "结算");
                settleLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return containerLayout;
    }

    /**
     * Rows are cleared and totals zeroed first, because showSettle appends rows rather than
     * replacing them.
     */
    @Override
    protected void handleRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        adapter.clearItems();
        totalPrice = 0.0;
        selectedCount = 0;
        loadData();
    }

    @Override
    protected void loadData() {
        presenter.loadList();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.tv_del_settle) {
            // The same bottom button deletes in edit mode and settles otherwise.
            if (editMode) {
                deleteSelectedItems();
            } else {
                settleSelected();
            }
        }
    }

    @Override
    public void onItemClick(Object view, int position) {
        // The clicked view's tag must be the row's UseBean.
        currentView = (View) view;
        currentItem = (PurchaseListBean.UseBean) currentView.getTag();
        currentPosition = position;
        int id = currentView.getId();
        if (id == R.id.ammout) {
            // The amount is not changed here; updateAmount applies it only after the presenter
            // reports success with type 1.
            isIncrease = ((AmmountView) currentView).isIncrease();
            presenter.changeAmount(isIncrease, currentItem);
        } else if (id == R.id.iv_select) {
            // refreshSelection adds or subtracts according to isSel, so the row's flag must
            // already hold its new state.
            refreshSelection(currentItem);
        } else if (id == R.id.tv_del) {
            confirmDelete();
        }
    }

    /**
     * Asks for confirmation; only the right button deletes currentItem, and a success then comes
     * back as type 3.
     */
    private void confirmDelete() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setMessage(getResString(R.string.car_is_del_goods));
        dialog.setListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                presenter.deleteItem(currentItem);
            }
        });
        dialog.show();
    }

    /**
     * Adds the row's price × amount when the row is selected and subtracts it otherwise, then
     * clamps both totals at 0. For example, price "12.50" with amount 2 gives 25.0. Select-all is
     * lit only when the count is non-zero and equals the presenter's total count, so an empty list
     * never shows it lit.
     */
    private void refreshSelection(PurchaseListBean.UseBean currentItem) {
        double multi5 = ArithmeticUtils.multiply5(currentItem.getPrice(), currentItem.getAmount() + "");
        totalPrice += currentItem.isSel() ? multi5 : -multi5;
        selectedCount += currentItem.isSel() ? 1 : -1;
        selectedCount = selectedCount < 0 ? 0 : selectedCount;
        totalPrice = totalPrice < 0 ? 0 : totalPrice;
        selectedCountView.setText("已选" + selectedCount + "件");

        totalPriceView.setText(ArithmeticUtils.formatDecimal(totalPrice) + "");

        if (selectedCount != 0 && selectedCount == presenter.getTotalCount()) {
            selectAllView.setSelected(true);
        } else {
            selectAllView.setSelected(false);
        }
    }

    /**
     * Flips select-all and zeroes the totals, then sets every row's flag and icon. When selecting,
     * refreshSelection rebuilds the totals row by row: rows of 10×1, 5×2 and 1×4 give a total of
     * 24 and a count of 3. When clearing, the bar shows zero directly.
     */
    private void toggleSelectAll() {
        boolean lastSelected = selectAllView.isSelected();
        selectAllView.setSelected(!lastSelected);
        totalPrice = 0.0;
        selectedCount = 0;
        if (adapter.getItems() != null) {
            for (PurchaseListBean.UseBean item : adapter.getItems()) {
                item.setSel(!lastSelected);
                // Only a non-null icon view is updated.
                if(item.getIvSel()!=null){
                    item.getIvSel().setSelected(!lastSelected);
                }
                if (!lastSelected){
                    refreshSelection(item);
                }
            }
            if (lastSelected){
                totalPrice = 0;
                totalPriceView.setText("0.00");
                selectedCountView.setText("已选0件");
            }
        }
    }

    private void deleteSelectedItems() {
        // Does nothing on a null or empty list.
        if (adapter.getItems() != null) {
            if ((adapter.getItems().size() > 0)) {
                presenter.checkDeleteSelected(adapter.getItems());
            }
        }
    }

    private void settleSelected() {
        // Hands over the selected count and all rows, selected or not.
        presenter.submitSettle(selectedCount, adapter.getItems());
    }

    @Override
    public void onRequestStart() {
        // The full-page status view shows loading here, while onBusy uses the overlay loading
        // indicator.
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<PurchaseListBean> result) {
        hideStatus();

    }

    /**
     * Totals come from the presenter's values rather than being summed locally, and the refresh
     * animation is stopped.
     */
    @Override
    public void showSettle(List<PurchaseListBean.UseBean> use, double useMoney, int useNum, boolean isAll) {
        adapter.addItems(use);
        refreshLayout.finishRefresh();
        this.totalPrice = useMoney;
        this.selectedCount = useNum;
        totalPriceView.setText(ArithmeticUtils.formatDecimal(useMoney));
        selectedCountView.setText("已选" + useNum + "件");
        selectAllView.setSelected(isAll);
    }

    @Override
    public void onFailure(String error, int pageIndex) {
        statusView.showError();
    }

    @Override
    public void onSubmitSuccess(String error, int type) {
        // Types: 1 applies the amount change locally, 2 removes the selected items, and 3
        // removes the current item after taking it out of the totals.
        switch (type) {
            case 1:
                updateAmount(error);
                break;
            case 2:
                removeSelectedItems();
                break;
            case 3:
                // Deselecting first makes refreshSelection subtract this row's price × amount
                // before it is removed.
                if (currentItem.isSel()) {
                    currentItem.setSel(false);
                    refreshSelection(currentItem);
                }
                adapter.getItems().remove(currentPosition);
                // 刷新列表
                adapter.notifyItemRemoved(currentPosition);
                break;
        }
        // Loading is hidden for every type, including unknown ones.
        hideLoading();
    }

    @Override
    public void onSettleDone() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setMessage(getResString(R.string.car_is_del_sel_cart));
        dialog.setListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                presenter.deleteSelected(adapter.getItems());
            }
        });
        dialog.show();
    }

    @Override
    public void showSettleResult(BaseBean<PurchaseSettleBean> result) {
        hideLoading();
        // Opens the settle screen with the result body.
        PurchaseSettleActivity.start(this, result.getResult());
    }

    /**
     * Applies the confirmed ±1 to the row and its widget. The total changes by one unit price, at
     * scale 2, only when the row is selected: 25.00 with a price of 12.50 becomes 37.50 on an
     * increase. selectedCount counts rows, not units, so it stays the same.
     */
    private void updateAmount(String error) {
        int amount = currentItem.getAmount();
        if (isIncrease) {
            amount += 1;
        } else {
            amount -= 1;
        }
        currentItem.setAmount(amount);
        if (currentView != null) {
            ((AmmountView) currentView).setAmount(amount);
        }

        if (currentItem.isSel()) {
            totalPrice = isIncrease ? ArithmeticUtils.add4(totalPrice + "", currentItem.getPrice(), 2) : ArithmeticUtils.subtract3(totalPrice + "", currentItem.getPrice(), 2);
            totalPriceView.setText(ArithmeticUtils.formatDecimal(totalPrice) + "");
        }
    }

    private void removeSelectedItems() {
        // Removing through the iterator keeps the loop valid while the list shrinks, and each
        // index is read before its removal so notifyItemRemoved gets the current position.
        Iterator<PurchaseListBean.UseBean> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            PurchaseListBean.UseBean next = iterator.next();
            int index = adapter.getItems().indexOf(next);
            if (next.isSel()) {
                // Each removed row lowers the presenter's total count and, once deselected, comes
                // out of the local totals.
                presenter.reduceTotalCount();
                next.setSel(false);
                refreshSelection(next);
                iterator.remove();
                adapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onSubmitError(String error, int status) {
        // A failure only hides loading; items and totals are left as they were.
        hideLoading();
    }

    @Override
    protected void onRefreshData(int what, Object msg) {
        // Code 50 is the event PurchaseDetailActivity posts after a successful add, and it
        // triggers a full reload.
        if (what == 50) {
            handleRefresh(refreshLayout);
        }
    }
}
