/*
 * Shows a popup list of chosen SKUs with the total count, the total price, the amount saved and a
 * confirm button. setSkuList hands the list to SkuAdapter and recomputes everything through
 * onDataChanged, which is also this popup's OnSkuChangeListener method given to the adapter.
 * Totals are rebuilt from the whole list on each change. The payable price of an item depends on
 * its sale type and ext JSON, while the original total uses the item's own price. Confirm only
 * notifies ConfirmListener and leaves the popup open.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.bean.ClearBean;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.SkuAdapter;

import java.util.ArrayList;

/*
    购物车
 */
public class SkuCartPopup extends BasePopupWindow implements View.OnClickListener, SkuAdapter.OnSkuChangeListener {

    private ImageView closeIv;
    private RelativeLayout rl_commodity_top_list;
    private RecyclerView rv_commodity_list;
    private TextView addTotalPriceTv;
    private TextView addTotalCountTv;
    private TextView offMoneyTv;
    private TextView addShopCarTv;
    private ConfirmListener confirmListener;
    private SkuAdapter adapter;
    /**
     * Empty until setSkuList is called. An empty list gives 0 items and an unclickable confirm
     * button.
     */
    private ArrayList<SkuBean> skuList = new ArrayList<>();

    public SkuCartPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_list_pop_layout;
    }

    @Override
    protected void initView(View view) {
        ScreenUtils.getScreenHeight(context);
        view.findViewById(R.id.out_view).setOnClickListener(this);

        rl_commodity_top_list = view.findViewById(R.id.commodity_list_top_rl);  // 顶部菜单
        addTotalPriceTv = view.findViewById(R.id.total_price_tv); // 底部总价
        addTotalCountTv = view.findViewById(R.id.total_count_tv); // 底部总数量
        offMoneyTv = view.findViewById(R.id.discount_tv); // 省的钱

        rv_commodity_list = view.findViewById(R.id.commodity_list_rv);
        rv_commodity_list.setLayoutManager(new LinearLayoutManager(context));
        rv_commodity_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(
                context));
        adapter = new SkuAdapter(context);
        // Passes this popup, as an OnSkuChangeListener, to the adapter's delete listener.
        adapter.setOnDeleteListener(this);
        rv_commodity_list.setAdapter(adapter);
        closeIv = view.findViewById(R.id.close_pop_iv); // 关闭按钮
        closeIv.setOnClickListener(this);
        addShopCarTv = view.findViewById(R.id.confirm_tv);
        addShopCarTv.setOnClickListener(this);
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void setSkuList(ArrayList<SkuBean> skuList) {
        // Keeps the caller's list, not a copy, so changes made through the adapter are seen by
        // updateTotals().
        this.skuList = skuList;
        adapter.setItems(this.skuList);
        onDataChanged();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Tapping outside the content or the close icon dismisses the popup; confirm does not.
        if (id == R.id.out_view || id == R.id.close_pop_iv) {
            dismiss();
        } else if (id == R.id.confirm_tv) {

            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }

    }

    @Override
    public void onDataChanged() {
        // Totals and the button state are updated from the current skuList before the list
        // redraws.
        updateTotals();
        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums the count and two money totals in one pass. originalTotal adds price times number for
     * every item. totalPrice adds number times a unit price taken from FlashSaleBean for sale type
     * 5 or 6 inside its window, from ClearBean for type 2, and from the item otherwise. Example:
     * one type-2 item with price "10", number 2 and clear price 8 gives originalTotal 20,
     * totalPrice 16 and a saving of 4. getSaleType() must be non-null.
     */
    private void updateTotals() {
        int num = 0;
        double totalPrice = 0;
        double originalTotal = 0;
        double unitPrice;
        for (int i = 0; i < skuList.size(); i++) {
            SkuBean item = skuList.get(i);

            num += item.getNumber();

            originalTotal = ArithmeticUtils.add3(originalTotal, ArithmeticUtils.multiply5(item.getPrice(), item.getNumber() + ""), 2);
            if (item.getSaleType().equals("5") || item.getSaleType().equals("6")){
                FlashSaleBean flashSaleBean = JsonUtils.fromJson(item.getExt(), FlashSaleBean.class);
                // The flash price applies only when startAt is less than time and endAt not past;
                // otherwise the normal price is used. The fields must parse as longs.
                if(Long.valueOf(flashSaleBean.getStartAt()) < Long.valueOf(flashSaleBean.getTime()) && Long.valueOf(flashSaleBean.getTime()) <= Long.valueOf(flashSaleBean.getEndAt())){
                    // Example: startAt 100, time 150 and endAt 200 use the flash price. time 100,
                    // equal to startAt, uses the item price because the start check is strict.
                    unitPrice = ArithmeticUtils.roundTwo(flashSaleBean.getPrice());
                    totalPrice = ArithmeticUtils.add3(totalPrice, item.getNumber() * unitPrice, 2);
                }else {
                    unitPrice = ArithmeticUtils.roundTwo(item.getPrice());
                    totalPrice = ArithmeticUtils.add3(totalPrice, item.getNumber() * unitPrice, 2);
                }
            }else if(item.getSaleType().equals("2")){
                // Type 2 always uses the ClearBean price with no time check, so ext must parse to
                // a ClearBean.
                ClearBean clearBean = JsonUtils.fromJson(item.getExt(), ClearBean.class);
                unitPrice = ArithmeticUtils.roundTwo(clearBean.getPrice());
                totalPrice = ArithmeticUtils.add3(totalPrice, item.getNumber() * unitPrice, 2);
            }else {
                unitPrice = ArithmeticUtils.roundTwo(item.getPrice());
                totalPrice = ArithmeticUtils.add3(totalPrice, item.getNumber() * unitPrice, 2);
            }
        }
        addTotalCountTv.setText("共" + num + "件");

        addTotalPriceTv.setText("¥ " + ArithmeticUtils.formatDecimal(totalPrice));
        // The saving is the original total minus the payable total, kept to two decimals. It is
        // zero when every item uses its own price.
        double saveMoney = ArithmeticUtils.subtract2(originalTotal, totalPrice, 2);
        offMoneyTv.setText("已省 ¥" + ArithmeticUtils.formatDecimal(saveMoney));
    }

    private void updateConfirmButton() {
        // With no items the button becomes unclickable and gets a flat colour. Otherwise it is
        // clickable again and gets the selector drawable back.
        if (skuList.size() <= 0) {
            addShopCarTv.setClickable(false);
            addShopCarTv.setBackgroundColor(context.getResources().getColor(R.color.enable_color));
        } else {
            addShopCarTv.setClickable(true);
            addShopCarTv.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        }
    }

    public void setOnChangeListener(SkuAdapter.OnSkuChangeListener onChangeListener) {
        // Goes straight to the adapter, separate from the delete listener that initView set to
        // this popup.
        adapter.setOnChangeListener(onChangeListener);
    }

    /**
     * Sets the listener called by the confirm button, not by dismiss.
     */
    public void setConfirmListener(ConfirmListener callback) {
        this.confirmListener = callback;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
