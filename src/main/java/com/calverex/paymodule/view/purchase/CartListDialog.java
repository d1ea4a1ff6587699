/*
 * Shows the cart as a bottom popup: setSkus hands a list of SkuBean to CarDetailsAdapter, and the
 * adapter reports every edit back through onChanged, which recomputes the item count, payable
 * total and saving, enables or greys out the confirm button and redraws the rows. Both the adapter
 * and updateTotals read the same skuList, so the totals reflect the list the rows show. The
 * confirm button forwards to an optional ConfirmListener, while the close icon and the out_view
 * area dismiss the popup.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.CarDetailsAdapter;

import java.util.ArrayList;

/**
 * 产品列表弹窗
 */
public class CartListDialog extends BasePopupWindow implements View.OnClickListener, CarDetailsAdapter.OnDataChangedListener {

    private ImageView closeImage;
    private RelativeLayout topLayout;
    private RecyclerView goodsRecycler;
    private CarDetailsAdapter cartAdapter;
    private TextView confirmText;
    private TextView totalPriceText;
    private TextView totalCountText;
    private TextView discountText;
    /**
     * Starts empty so onChanged can run before setSkus and yields a count and totals of zero;
     * setSkus replaces it with the caller's list.
     */
    private ArrayList<SkuBean> skuList = new ArrayList<>();
    private ConfirmListener confirmListener;

    public CartListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_list_pop_layout;
    }

    @Override
    protected void initView(View contentView) {
        ScreenUtils.getScreenHeight(context);
        contentView.findViewById(R.id.out_view).setOnClickListener(this);
        topLayout = contentView.findViewById(R.id.commodity_list_top_rl);
        totalPriceText = contentView.findViewById(R.id.total_price_tv);
        totalCountText = contentView.findViewById(R.id.total_count_tv);
        discountText = contentView.findViewById(R.id.discount_tv);
        goodsRecycler = contentView.findViewById(R.id.commodity_list_rv);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
        goodsRecycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        cartAdapter = new CarDetailsAdapter(context);
        // The dialog is the adapter's change listener, so row edits come back through onChanged.
        cartAdapter.setChangeListener(this);
        goodsRecycler.setAdapter(cartAdapter);
        closeImage = contentView.findViewById(R.id.close_pop_iv);
        closeImage.setOnClickListener(this);
        confirmText = contentView.findViewById(R.id.confirm_tv);
        confirmText.setOnClickListener(this);
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void setSkus(ArrayList<SkuBean> skuList) {
        this.skuList = skuList;
        cartAdapter.setItems(this.skuList);
        // Recomputed at once so the footer matches the new list before the popup is shown.
        onChanged();
    }

    public void show(View parent) {
        dimBackground();
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Recomputed on every show because the list may have been edited since the last one.
            onChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_pop_iv || id == R.id.out_view) {
            dismiss();
        } else if (id == R.id.confirm_tv && confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    @Override
    public void onChanged() {
        updateTotals();
        updateConfirmState();
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Builds two sums over skuList: total_spec_price at the SKU price and total_price at the price
     * actually charged, and shows their difference as the saving. Example: 2 items with a SKU
     * price of 12.00 and a flash price of 9.90 give 24.00 and 19.80, so the saving shown is 4.20;
     * with no sale prices the saving is 0.
     */
    private void updateTotals() {
        int total_count = 0;
        double total_spec_price = 0;
        double total_price = 0;
        for (int i = 0; i < skuList.size(); i++) {
            SkuBean item = skuList.get(i);
            total_count += item.getNumber();
            total_spec_price = ArithmeticUtils.add3(total_spec_price,
                    ArithmeticUtils.multiply5(item.getPrice(), item.getNumber() + ""), 2);
            // Sale types "5" and "6" read a FlashSaleBean from the ext JSON and sale type "2" a
            // ClearBean; the "2" price is applied with no time check, and any other type is
            // charged at the SKU price.
            if (item.getSaleType().equals("5") || item.getSaleType().equals("6")) {
                FlashSaleBean bean = JsonUtils.fromJson(item.getExt(), FlashSaleBean.class);
                // A flash-sale price applies only once startAt is before time and until endAt;
                // otherwise the SKU price is charged. Example: 2 items at a flash price of 9.90
                // make 19.80.
                if (Long.valueOf(bean.getStartAt()) < Long.valueOf(bean.getTime()) && Long.valueOf(bean.getTime()) <= Long.valueOf(bean.getEndAt())) {
                    // The unit price is passed through roundTwo before it is multiplied by the
                    // count.
                    double ext_price = ArithmeticUtils.roundTwo(bean.getPrice());
                    total_price = ArithmeticUtils.add3(total_price, item.getNumber() * ext_price, 2);
                } else {
                    double spec_price = ArithmeticUtils.roundTwo(item.getPrice());
                    total_price = ArithmeticUtils.add3(total_price, item.getNumber() * spec_price, 2);
                }
            } else if (item.getSaleType().equals("2")) {
                ClearBean bean = JsonUtils.fromJson(item.getExt(), ClearBean.class);
                double ext_price = ArithmeticUtils.roundTwo(bean.getPrice());
                total_price = ArithmeticUtils.add3(total_price, item.getNumber() * ext_price, 2);
            } else {
                double spec_price = ArithmeticUtils.roundTwo(item.getPrice());
                total_price = ArithmeticUtils.add3(total_price, item.getNumber() * spec_price, 2);
            }
        }
        totalCountText.setText("共" + total_count + "件");
        totalPriceText.setText("¥ " + ArithmeticUtils.formatDecimal(total_price) + "");
        discountText.setText("已省 ¥" + ArithmeticUtils.formatDecimal(ArithmeticUtils.subtract2(total_spec_price, total_price, 2)) + "");
    }

    private void updateConfirmState() {
        // An empty cart leaves the button unclickable and drawn in enable_color; any item restores
        // the btn_selector background.
        if (skuList.size() <= 0) {
            confirmText.setClickable(false);
            confirmText.setBackgroundColor(context.getResources().getColor(R.color.enable_color));
        } else {
            confirmText.setClickable(true);
            confirmText.setBackground(context.getResources().getDrawable(R.drawable.btn_selector));
        }
    }

    /**
     * Registers a second adapter listener, separate from the change listener this dialog set in
     * initView.
     */
    public void setQuantityListener(CarDetailsAdapter.OnDataChangedListener listener) {
        cartAdapter.setQuantityListener(listener);
    }

    public void setConfirmListener(ConfirmListener callback) {
        confirmListener = callback;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
