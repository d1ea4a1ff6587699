/*
 * Runs the shopping-cart screen: cart items grouped by brand in one list, and below it a
 * two-column grid of CommentBean items that loads page by page. Taps from both adapters arrive in
 * onItemClick, which stores the tapped view, bean and position in fields. Local changes update the
 * running totalPrice and selectedCount through updateSelection and unselectBean. Server actions go
 * to CarPresenter, whose replies come back through the CarView callbacks, and those callbacks
 * apply the result to whatever the fields hold at that moment. The fields therefore describe the
 * last tap, not the request being answered.
 */
package com.calverex.paymodule.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.CommentAdapter;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.dialog.TipsDialog;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.CarShopAdapter;
import com.calverex.paymodule.data.bean.CarBean;
import com.calverex.paymodule.presenter.CarPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers this fragment with ARouter under "/car/car".
 */
@Route(path = "/car/car")
public class CarFragment extends BaseFragment implements CarView {
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout bottomBar;
    private NestedScrollView scrollView;
    private LinearLayout containerLayout;
    private RecyclerView cartList;
    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private CarShopAdapter cartAdapter;
    private TextView editView;
    private TextView selectAllView;
    private TextView totalPriceView;
    private TextView settleView;
    private TextView deleteView;
    private TextView collectView;
    private TopBarView topBar;
    private CarPresenter presenter;
    private LinearLayout settleLayout;
    private LinearLayout editLayout;
    /**
     * Chooses the removal path in onDeleteResult: true after a swipe delete of one bean, false
     * after the bottom-bar delete of every selected bean.
     */
    private boolean deleteSingle;
    /**
     * Filled from the tag of a brand-level tapped view, and walked when the brand header is
     * tapped.
     */
    private List<CarBean.UseBean> selectedBeans;
    private CarBean.UseBean selectedBean;
    /**
     * Direction of the last amount tap; onAmountUpdated reads it to move the amount and the total
     * one unit.
     */
    private boolean increase;
    /**
     * Running sum of price × amount over selected beans, kept in step by updateSelection and
     * unselectBean and reset to 0 by showCartList.
     */
    private double totalPrice = 0;
    private int selectedCount = 0;
    /**
     * Next comment page to request; starts at 1 and is advanced only in showComments.
     */
    private int page = 1;
    /**
     * Also used by removeItem as the brand index into cartAdapter.getItems(); -1 in the iv_sel
     * case means the bean is being unselected.
     */
    private int selectedPosition;   //单个选中的位置
    private View clickedView;
    /**
     * When true the top bar shows its left (back) control.
     */
    private boolean fromArgs;
    /**
     * Passed to CommentAdapter at construction; this class never locks on it.
     */
    private Object lock = new Object();

    /**
     * Stores the flag under "from"; initArguments reads it back with a default of false.
     */
    public static CarFragment newInstance(boolean fromArgs) {
        Bundle args = new Bundle();
        args.putBoolean("from", fromArgs);
        CarFragment fragment = new CarFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initArguments(Bundle args) {
        presenter = new CarPresenter(this);
        fromArgs = args.getBoolean("from", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_fragment;
    }

    @Override
    protected void initView(View contentView) {
        topBar = contentView.findViewById(R.id.top);
        scrollView = contentView.findViewById(R.id.scroll);
        containerLayout = contentView.findViewById(R.id.container);
        editView = contentView.findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        // A tag of true means the next tap enters edit mode; initListener flips it on each tap.
        editView.setTag(true);//初始状态为"编辑"
        cartAdapter = new CarShopAdapter(getContext());
        refreshLayout = contentView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        cartList = contentView.findViewById(R.id.rv);
        // Nested scrolling is off on both lists so the enclosing NestedScrollView scrolls them as
        // one page.
        cartList.setNestedScrollingEnabled(false);
        commentList = contentView.findViewById(R.id.rv_comments);
        commentList.setNestedScrollingEnabled(false);
        cartList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        //将滑动冲突的处理交给SwipeItemLayout中
        SwipeItemLayout.OnSwipeItemTouchListener listener = new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        cartAdapter.setSwipeListener(listener);
        cartAdapter.setListener(this);
        cartList.setAdapter(cartAdapter);
        commentAdapter = new CommentAdapter(getContext(),lock);
        commentAdapter.setListener(this);
        commentList.setAdapter(commentAdapter);
        selectAllView = contentView.findViewById(R.id.tv_all);
        selectAllView.setOnClickListener(this);
        settleView = contentView.findViewById(R.id.tv_settle);
        bottomBar = contentView.findViewById(R.id.rl_bottom);
        settleLayout = contentView.findViewById(R.id.ll_settle);
        collectView = contentView.findViewById(R.id.tv_collect);
        deleteView = contentView.findViewById(R.id.tv_del);
        deleteView.setOnClickListener(this);
        editLayout = contentView.findViewById(R.id.ll_edit);
        settleView.setOnClickListener(this);
        // Repeats the setListener call made above with the same listener, so it has no
        // extra effect.
        cartAdapter.setListener(this);
        totalPriceView = contentView.findViewById(R.id.tv_total_price);

        if (fromArgs) {
            topBar.setLeftVisible(View.VISIBLE);
        }
    }

    @Override
    protected View getLoadTarget() {
        return containerLayout;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Pull-down reloads the cart list, and pull-up (handleLoadMore) loads the
     * next comment page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads only the cart; the comment grid and page keep their state.
        presenter.loadCarList();
    }

    @Override
    protected void handleLoadMore(RefreshLayout refreshLayout) {
        presenter.loadComment(page);
    }

    @Override
    protected void loadData() {
        // First load, which is lazy as isLazyLoad returns true, fetches the cart and the current
        // comment page.
        presenter.loadCarList();
        presenter.loadComment(page);
    }

    @Override
    protected void initListener(View contentView) {
        int id = contentView.getId();
        // Dispatches clicks on the views registered in initView by id.
        if (id == R.id.tv_edit) {
            //编辑、完成
            boolean edit = (boolean) contentView.getTag();
            // While the tag is true, the label switches to "finish", the settle bar hides and the
            // edit bar with delete shows; the next tap reverses this.
            editView.setText(edit ? getResString(R.string.car_finfish) : getResString(R.string.car_edit));
            settleLayout.setVisibility(edit ? View.GONE : View.VISIBLE);
            editLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
            contentView.setTag(!edit);
        } else if (id == R.id.tv_settle) {
            //结算
            presenter.submitSettle(selectedCount, cartAdapter.getItems());
        } else if (id == R.id.tv_all) {
            //全选
            toggleSelectAll();
        } else if (id == R.id.tv_del) {
            //删除选中
            deleteSingle = false;
            // Asks the presenter to check the selection first; the confirm dialog and the delete
            // follow through showDeleteConfirm and onDeleteResult.
            deleteSelected();
        }
    }

    private void toggleSelectAll() {
        // The state before this tap: true means everything was selected, so this tap clears.
        boolean select = selectAllView.isSelected();
        selectAllView.setSelected(!select);
        // Totals restart at zero so that selecting all rebuilds them from each bean through
        // updateSelection, without double-counting beans that were already selected.
        totalPrice = 0.0;
        selectedCount = 0;
        if (cartAdapter.getItems() != null) {
            for (List<CarBean.UseBean> list : cartAdapter.getItems()) {
                for (CarBean.UseBean useBean : list) {
                    //只能选择有效的产品
                    if (useBean.isInvalid()) {
                        // Only beans whose isInvalid() returns true change state; others keep
                        // their selection and stay out of the totals.
                        useBean.setSel(!select);
                        // The bean's selection view can be null, for example when its row has not
                        // been bound.
                        if (useBean.getmIvSel() != null) {
                            useBean.getmIvSel().setSelected(!select);
                        }
                        if (!select) {
                            updateSelection(useBean);
                        }
                    }
                }
            }

            // When clearing, updateSelection is skipped in the loop, so the labels are reset here
            // directly.
            if (select) {
                totalPrice = 0;
                totalPriceView.setText("0.00");
                settleView.setText("去结算(" + selectedCount + ")");
            }
        }
    }

    private void deleteSelected() {
        // With a null or empty cart, nothing is sent.
        if (cartAdapter.getItems() != null && cartAdapter.getItems().size() > 0) {
            presenter.settleIfSelected(cartAdapter.getItems());
        }
    }

    @Override
    public void onItemClick(Object bean, int type) {
        // The bean argument is the clicked view itself; its tag carries the data: a UseBean for
        // item controls, a List for a brand header, a CommentBean.ListBean for the grid.
        clickedView = (View) bean;

        Object tag = clickedView.getTag();
        if (tag instanceof CarBean.UseBean) {
            selectedBean = (CarBean.UseBean) tag;
        } else if (tag instanceof List) {
            selectedBeans = (List<CarBean.UseBean>) tag;
        }

        selectedPosition = type;

        int id = clickedView.getId();
        if (id == R.id.iv_sel) {
            //单个选中
            if (selectedPosition == -1) {
                // The totals are reduced here, and the settle label and the select-all state are
                // refreshed with them.
                unselectBean(selectedBean);
            } else {
                // Adds or subtracts according to the bean's current isSel flag.
                updateSelection(selectedBean);
            }
        } else if (id == R.id.tv_brand) {
            //品牌选中
            for (CarBean.UseBean useBean : selectedBeans) {
                // Each bean adds or subtracts according to its own isSel flag, so beans whose
                // flags differ move the totals in opposite directions.
                updateSelection(useBean);
            }
        } else if (id == R.id.tv_ammount) {
            //加减
            increase = ((AmmountView) clickedView).isIncrease();
            // The amount is not changed here; onAmountUpdated applies it once the presenter
            // reports back.
            presenter.changeAmount(increase, selectedBean);
        } else if (id == R.id.tv_del) {
            //滑动删除
            deleteSingle = true;
            // Sets deleteSingle before the dialog so onDeleteResult removes just selectedBean at
            // selectedPosition.
            confirmDelete(selectedBean);
        } else if (id == R.id.tv_collect) {
            //滑动收藏
            presenter.deleteCar(selectedBean.getId());
            ((SwipeItemLayout) clickedView.getParent().getParent()).close();
        } else if (id == R.id.iv_image) {
            //跳转详情
            ARouter.getInstance().build("/goods/details").withString("id", selectedBean.getId()).navigation();
        } else if (id == R.id.iv_img) {
            //跳转详情
            CommentBean.ListBean goodsBean = (CommentBean.ListBean) tag;
            // The numeric grid id is turned into a string by prefixing "".
            ARouter.getInstance().build("/goods/details").withString("id", "" + goodsBean.getId()).navigation();
        }
    }

    private void updateSelection(CarBean.UseBean useBean) {
        // Line cost is price × amount, e.g. price "12.50" and amount 2 give 25.0; a selected bean
        // adds it, an unselected one subtracts it, rounded to 2 places.
        double multiply = ArithmeticUtils.multiply5(useBean.getPrice(), "" + useBean.getAmount());
        totalPrice = ArithmeticUtils.add3(totalPrice, (useBean.isSel() ? multiply : -multiply), 2);
        selectedCount = selectedCount + (useBean.isSel() ? 1 : -1);
        // Both totals are clamped at zero so an extra subtraction cannot show a negative count or
        // price.
        selectedCount = selectedCount < 0 ? 0 : selectedCount;
        totalPrice = totalPrice < 0 ? 0 : totalPrice;
        settleView.setText("去结算(" + selectedCount + ")");
        totalPriceView.setText(ArithmeticUtils.formatMoney(totalPrice));
        //有效商品全选中
        if (selectedCount != 0 && selectedCount == presenter.getUseCount()) {
            // Select-all shows ticked only when a nonzero count equals presenter.getUseCount(),
            // e.g. 3 of 3.
            selectAllView.setSelected(true);
        } else {
            selectAllView.setSelected(false);
        }

    }

    /**
     * Unlike updateSelection, this subtracts with plain double arithmetic, without rounding to 2
     * places.
     */
    private void unselectBean(CarBean.UseBean selectBean) {
        double multiply = ArithmeticUtils.multiply5(selectBean.getPrice(), "" + selectBean.getAmount());
        // Example: total 37.50 minus a 12.50 line leaves 25.0.
        totalPrice -= multiply;
        selectedCount--;
        selectedCount = selectedCount < 0 ? 0 : selectedCount;
        totalPrice = totalPrice < 0 ? 0 : totalPrice;
        settleView.setText("去结算(" + selectedCount + ")");
        totalPriceView.setText(ArithmeticUtils.formatMoney(totalPrice));
        selectAllView.setSelected(false);
    }

    private void confirmDelete(CarBean.UseBean useBean) {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setMessage(getResString(R.string.car_del_cart));
        dialog.setListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // Builds a one-element id list so single delete uses the same deleteCars call as
                // any list of ids.
                List<String> ids = new ArrayList<>();
                ids.add(useBean.getId());
                presenter.deleteCars(ids);
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadStart() {
        statusLoader.showLoading();
    }

    @Override
    public void onFinish() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        // Clears every loading state and ends a pull-down refresh if one is running.
        hideAllLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onFailure(String msg, int code) {
        //加载失败
        statusLoader.showError();
    }

    @Override
    public void showCartList(List<List<CarBean.UseBean>> useBeans) {
        // A new cart list drops all previous selection, so both totals, the select-all tick and
        // both labels reset before the items are added.
        cartAdapter.clearItems();
        totalPrice = 0;
        selectedCount = 0;
        selectAllView.setSelected(false);
        totalPriceView.setText("0.00");
        settleView.setText("去结算(0)");
        cartAdapter.addItems(useBeans);
    }

    @Override
    public void onAmountUpdated(BaseBean<String> baseBean) {
        ToastUtils.showLong(baseBean.getMsg());
        //如果加减的商品被选中，则需要重新计算价格
        int ammount = selectedBean.getAmount();
        // Each reply moves the amount by exactly one, e.g. 3 becomes 4 on increase.
        if (increase) {
            ammount++;
        } else {
            ammount--;
        }

        selectedBean.setAmount(ammount);
        if (clickedView != null) {
            ((AmmountView) clickedView).setAmount(ammount);
        }

        // Only a selected bean changes the total, by one unit price, e.g. 25.00 + 12.50 = 37.50 on
        // increase.
        if (selectedBean.isSel()) {
            if (increase) {
                totalPrice = ArithmeticUtils.add4(totalPrice + "", selectedBean.getPrice(), 2);
            } else {
                totalPrice = ArithmeticUtils.subtract3(totalPrice + "", selectedBean.getPrice(), 2);
            }
            totalPriceView.setText(ArithmeticUtils.formatDecimal(totalPrice) + "");
        }
        hideLoading();
    }

    @Override
    public void onDeleteResult(BaseBean<String> baseBean) {
        ToastUtils.showLong(baseBean.getMsg());
        //删除成功
        if (deleteSingle) {
            // Uses the bean and brand position stored by the last tap.
            removeItem(selectedBean, selectedPosition);
        } else {
            removeSelectedItems();
        }
        hideLoading();
    }

    @Override
    public void refreshTotal() {
        hideLoading();
    }

    @Override
    public void showDeleteConfirm() {
        TipsDialog dialog = new TipsDialog(getContext());
        dialog.setMessage(getResString(R.string.car_is_del_sel_cart));
        dialog.setListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                // The result returns through onDeleteResult with deleteSingle false, as set in
                // initListener.
                presenter.deleteSelected(cartAdapter.getItems());
            }
        });
        dialog.show();
    }

    @Override
    public void onSettleResult(BaseBean<SettleBean> baseBean) {
        hideLoading();
        // Opens the order confirmation screen with the SettleBean carried in the result.
        ConfirmOrderActivity.start(getContext(), baseBean.getResult());
    }

    @Override
    public void showComments(BaseBean<CommentBean> baseBean) {
        List<CommentBean.ListBean> list = baseBean.getResult().getList();
        commentAdapter.addItems(list);
        refreshLayout.finishLoadMore();
        // The page advances only after a page arrives, so a failed load asks for the same page
        // again.
        page++;
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    private void removeItem(CarBean.UseBean useBean, int position) {
        // The use count drops first so the select-all check below compares against the items that
        // remain.
        presenter.reduceUseCount();
        if (useBean.isSel()) {
            useBean.setSel(false);
            // Clearing isSel first makes updateSelection subtract this line and decrement the
            // count.
            updateSelection(useBean);
        } else {
            //当有效商品有1件或者有1件以上的有效商品没有选中时直接根据选中个数来判断是否全选
            if (selectedCount != 0 && selectedCount == presenter.getUseCount()) {
                selectAllView.setSelected(true);
            }
        }
        // Posts EventMessage code 7 with the removed bean's amount on the default EventBus.
        EventBus.getDefault().post(new EventMessage(7, useBean.getAmount()));
        cartAdapter.getItems().get(position).remove(useBean);
        // A brand left with no items is removed together with its inner adapter entry in
        // getGoodsAdapters(), so the two lists keep matching indices.
        if (cartAdapter.getItems().get(position).size() == 0) {
            cartAdapter.getItems().remove(position);
            cartAdapter.getGoodsAdapters().remove(position);
            cartAdapter.notifyItemRemoved(position);
        } else {
            cartAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Iterator removal is required here: removing while looping over the lists with for-each would
     * throw ConcurrentModificationException. Brand index i in getItems() maps to goodsAdapters
     * entry i, so the two lists are removed from together.
     */
    private void removeSelectedItems() {
        Iterator<List<CarBean.UseBean>> iterator = cartAdapter.getItems().iterator();
        List<CarShopAdapter.BrandViewHolder.GoodsAdapter> goodsAdapters = cartAdapter.getGoodsAdapters();
        while (iterator.hasNext()) {
            List<CarBean.UseBean> list = iterator.next();
            // The brand index is looked up on every pass because earlier removals shift later
            // brands down.
            int brandPosition = cartAdapter.getItems().indexOf(list);
            CarShopAdapter.BrandViewHolder.GoodsAdapter goodsAdapter = goodsAdapters.get(brandPosition);
            Iterator<CarBean.UseBean> useBeanIterator = list.iterator();
            while (useBeanIterator.hasNext()) {
                CarBean.UseBean useBean = useBeanIterator.next();
                // Position is taken before removal so notifyItemRemoved points at the row that
                // disappears.
                int positon = goodsAdapter.getItems().indexOf(useBean);
                if (useBean.isSel()) {
                    presenter.reduceUseCount();
                    EventBus.getDefault().post(new EventMessage(7, useBean.getAmount()));
                    // Cleared before updateSelection so its line is subtracted from the totals.
                    useBean.setSel(false);
                    updateSelection(useBean);
                    useBeanIterator.remove();
                    goodsAdapter.notifyItemRemoved(positon);
                }
            }

            if (list.size() == 0) {
                iterator.remove();
                goodsAdapters.remove(brandPosition);
                cartAdapter.notifyItemRemoved(brandPosition);
            }
        }
    }

    @Override
    protected void handleRefresh(int message, Object o) {
        // Message 1 reloads the cart, using the same path as pull-down.
        if (message == 1) {
            //刷新购物车
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every countdown timer the adapter created before the fragment is destroyed.
        for (CountDownTimer timer : cartAdapter.getCountDownTimers()) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
