/*
 * Bottom popup, 70% of screen height, for picking one coupon at checkout. Two tabs switch the list
 * between usable and unusable coupons; the tab that is showing has its children disabled. Tapping
 * a usable coupon toggles it and clears the rest, and selectedIndex tracks it. Confirm passes the
 * chosen usable coupon, or null, to the listener. setCoupons must run after initView, since it
 * writes into the tab count views.
 */
package com.calverex.paymodule.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.SettleBean;
import com.calverex.paymodule.R;

import java.util.ArrayList;
import java.util.List;

public class CouponPopup extends BasePopupWindow implements View.OnClickListener {
    private ImageView closeView;
    private RelativeLayout canUseLayout;
    private RelativeLayout noUseLayout;
    private TextView confirmView;
    private RecyclerView couponList;
    private TextView canUseCountView;
    private TextView noUseCountView;
    private CouponAdapter couponAdapter;
    private CouponSelectListener listener;
    /**
     * Index into canUseCoupons of the selected coupon, or -1 for none; selectItem sets it from the
     * adapter position in whichever list is showing.
     */
    private int selectedIndex = -1;
    private List<SettleBean.CouponBean> canUseCoupons;
    private List<SettleBean.CouponBean> noUseCoupons;

    public CouponPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_select_coupon_popup;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        // Example: a screen height of 2000 gives 1400 pixels.
        return (int) (App.screenHeight * 0.7);
    }

    @Override
    protected void initView(View container) {
        closeView = container.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        canUseLayout = container.findViewById(R.id.rl_can_use);
        canUseCountView = container.findViewById(R.id.tv_can_use);
        canUseLayout.setOnClickListener(this);
        noUseLayout = container.findViewById(R.id.rl_no_use);
        noUseCountView = container.findViewById(R.id.tv_no_use);
        noUseLayout.setOnClickListener(this);
        // The usable tab starts as the one showing, so its children start disabled.
        setLayoutEnabled(canUseLayout, false);
        confirmView = container.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        couponList = container.findViewById(R.id.rv);
        couponList.setLayoutManager(new LinearLayoutManager(context));
        couponAdapter = new CouponAdapter(context);
        couponList.setAdapter(couponAdapter);
    }

    /**
     * Disables or enables each direct child of the tab; the tab layout itself keeps its own
     * enabled state and click listener.
     */
    private void setLayoutEnabled(RelativeLayout layout, boolean is) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setEnabled(is);
        }
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View view) {
        dimBackground();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id2 = v.getId();
        if (id2 == R.id.iv_close) {
            dismiss();
        } else if (id2 == R.id.rl_can_use) {
            setLayoutEnabled(canUseLayout, false);
            setLayoutEnabled(noUseLayout, true);
            refreshList(canUseCoupons);
        } else if (id2 == R.id.rl_no_use) {
            setLayoutEnabled(noUseLayout, false);
            setLayoutEnabled(canUseLayout, true);
            refreshList(noUseCoupons);
        } else if (id2 == R.id.tv_confirm) {
            if (listener != null) {
                if(selectedIndex!=-1){
                    // Always reads from the usable list, whichever tab is showing.
                    listener.onCouponSelected(canUseCoupons.get(selectedIndex));
                }else{
                    listener.onCouponSelected(null);
                }
            }
            dismiss();
        }
    }

    public void setCoupons(List<SettleBean.CouponBean> canUseCoupons, List<SettleBean.CouponBean> noUseCoupons) {
        this.canUseCoupons = canUseCoupons;
        this.noUseCoupons = noUseCoupons;
        // The count is added only for a nonempty list, e.g. "可用优惠券(3)", otherwise the bare label.
        canUseCountView.setText(canUseCoupons.size() > 0 ? "可用优惠券(" + canUseCoupons.size() + ")" : "可用优惠券");
        noUseCountView.setText(noUseCoupons.size() > 0 ? "不可用优惠券(" + noUseCoupons.size() + ")" : "不可用优惠券");
        refreshList(canUseCoupons);
    }

    private void refreshList(List<SettleBean.CouponBean> canUseCoupons) {
        List<SettleBean.CouponBean> couponBeans = new ArrayList<>();
        // Copies into a new list so clearing the adapter does not touch the list the caller passed
        // in.
        couponBeans.addAll(canUseCoupons);
        couponAdapter.clearItems();
        couponAdapter.addItems(couponBeans);
    }

    /**
     * Marks the coupon with the same id as selected and clears every other one; passing null
     * clears them all. selectedIndex follows the coupon among the usable ones, or -1 if none.
     */
    public void selectCoupon(SettleBean.CouponBean coupon) {
        List<SettleBean.CouponBean> currentList = couponAdapter.getItems();
        selectedIndex = canUseCoupons.indexOf(coupon);
        if(coupon==null){
            for (int i = 0; i < currentList.size(); i++) {
                currentList.get(i).setSelected(false);
            }
        }else{
            for (int i = 0; i < currentList.size(); i++) {
                SettleBean.CouponBean bean = currentList.get(i);
                if (bean.getId().equals(coupon.getId())) {
                    bean.setSelected(true);
                }else{
                    bean.setSelected(false);
                }
            }
        }
        couponAdapter.notifyDataSetChanged();
    }

    private class CouponAdapter extends BaseRecyclerAdapter<SettleBean.CouponBean> {

        public CouponAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getEmptyCount() {
            // Returns 1 to the base adapter as the empty count; onCreateViewHolder pairs any view
            // type other than 1 with the no-data layout.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new CouponViewHolder(inflater.inflate(R.layout.car_select_coupon_holder, parent, false)) :
                    new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CouponViewHolder) {
                ((CouponViewHolder) holder).onBind(position);
            }
        }

        private class CouponViewHolder extends BaseViewHolder {
            public ImageView couponBg;
            public RelativeLayout itemLayout;
            public TextView priceView;
            public TextView descView;
            public TextView titleView;
            public TextView dateEndView;
            public TextView limitDayView;
            public TextView badgeView;
            public ImageView selectIcon;
            private SettleBean.CouponBean coupon;

            public CouponViewHolder(View itemView) {
                super(itemView);
                couponBg = (ImageView) getViewById(R.id.iv);
                itemLayout = (RelativeLayout) getViewById(R.id.rl);
                badgeView = (TextView) getViewById(R.id.bac);
                priceView = itemView.findViewById(R.id.tv_price);
                descView = itemView.findViewById(R.id.tv_desc);
                titleView = itemView.findViewById(R.id.tv_title);
                dateEndView = itemView.findViewById(R.id.tv_date_end);
                limitDayView = itemView.findViewById(R.id.tv_limit_day);
                selectIcon = itemView.findViewById(R.id.iv_sel);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only coupons with state 1 react to taps; other rows ignore clicks.
                        if (1 == coupon.getState()) {
                            selectItem(getAdapterPosition());
                        }
                    }
                });
            }

            /**
             * Toggles the tapped coupon and clears all others, so at most one is selected; e.g.
             * tapping position 2 twice sets selectedIndex to 2, then back to -1.
             */
            private void selectItem(int position) {
                for (int i = 0; i < items.size(); i++) {
                    SettleBean.CouponBean bean = items.get(i);
                    if (position == i) {
                        bean.setSelected(!bean.isSelected());
                        if(bean.isSelected()){
                            selectedIndex = position;
                        }else{
                            selectedIndex = -1;
                        }
                    } else {
                        bean.setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                coupon = items.get(position);
                couponBg.setImageDrawable(1 == coupon.getState() ? getDrawableById(R.mipmap.car_img_coupon_pop) : getDrawableById(R.mipmap.car_img_coupon_pop_dis));
                //优惠滿减判断
                if (coupon.getType() == 1) {
                    SpannableStringBuilder value = new SpannableStringBuilder("¥" + coupon.getDiscount());
                    // Type 1 shows an amount: the "¥" sign and the tail are drawn at 14sp.
                    value.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The last three characters are shown smaller, e.g. "¥10.00" makes ".00"
                    // small; a shorter value shows everything after the sign small.
                    value.setSpan(new AbsoluteSizeSpan(14, true), Math.max(1, value.length() - 3), value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceView.setText(value);
                } else {
                    SpannableStringBuilder value = new SpannableStringBuilder(coupon.getDiscount() + "折");
                    // Other types show the discount followed by "折", with only that last character
                    // at 14sp.
                    value.setSpan(new AbsoluteSizeSpan(14, true), value.length() - 1, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceView.setText(value);
                }

                descView.setText("满¥" + coupon.getCondition() + "使用");
                titleView.setText(coupon.getName());
                dateEndView.setText(coupon.getIndateData());
                if (1 == coupon.getState()) {
                    // For a usable coupon the badge is enabled only while unselected, and the tick
                    // icon shows only while selected; unusable coupons keep the badge enabled and
                    // hide the icon.
                    badgeView.setEnabled(!coupon.isSelected());
                    selectIcon.setVisibility(coupon.isSelected() ? View.VISIBLE : View.GONE);
                } else {
                    badgeView.setEnabled(true);
                    selectIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public interface CouponSelectListener {
        void onCouponSelected(SettleBean.CouponBean coupon);
    }
}
