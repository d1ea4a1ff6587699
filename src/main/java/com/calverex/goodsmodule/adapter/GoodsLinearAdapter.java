/*
 * Renders a product list as rows, one GoodsBean.ListBean per row, with the no-data layout for view
 * type 0 or any type other than 1. On bind, each GoodsLinearHolder resets its views, then parses
 * the item's ext JSON with the bean class for its sale type. Status "0" rings the bell and turns
 * the price and cart icon blue; status "1" or "3" shows the sale label, hint and sale price. The
 * row and its cart icon both report clicks through the base adapter's listener with the same
 * position, so the listener tells them apart by the view it receives.
 */
package com.calverex.goodsmodule.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.ClearBean;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.bean.PresellBean;
import com.calverex.common.bean.PreserverBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsBean;

public class GoodsLinearAdapter extends BaseRecyclerAdapter<GoodsBean.ListBean> {
    private final int itemSize;

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    public GoodsLinearAdapter(Context context) {
        super(context);
        int width = ScreenUtils.getScreenWidth(context);
        itemSize = (width - ApkInstaller.dp2px(context, 35.0F)) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Only view type 1 builds a row holder; type 0 and unknown types inflate no_data_layout.
        switch (viewType) {
            case 0:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                holder = new GoodsLinearHolder(inflater.inflate(R.layout.goods_list_item_linear_layout, parent, false));
                break;
            default:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only row holders are bound; the no-data holder has no item.
        if (holder instanceof GoodsLinearHolder) {
            ((GoodsLinearHolder) holder).onBind(position);
        }
    }

    /**
     * A recycled row; onBind restores every view that any sale branch changes, including the price
     * colour, the cart icon and the bell's rotation, before applying the new item.
     */
    public class GoodsLinearHolder extends BaseViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView image;
        public ImageView tagImage;
        public RelativeLayout bellLayout;
        public ImageView bellImage;
        public TextView bellText;
        public TextView typeText;
        public TextView hintText;
        public TextView nameText;
        public TextView discountText;
        public TextView countText;
        public TextView saleText;
        public TextView priceText;
        public TextView oldPriceText;
        public ImageView couponImage;
        public ImageView flashSaleImage;
        public ImageView cartImage;
        /**
         * The price colours from the inflated layout, captured before any bind changes them so
         * that onBind can restore them exactly, including state-dependent colours.
         */
        private final ColorStateList defaultPriceColors;
        /**
         * The animator of the current bind, or null; onBind cancels it when the holder is reused.
         */
        private ObjectAnimator bellAnimator;

        public GoodsLinearHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv);
            tagImage = (ImageView) itemView.findViewById(R.id.tag_iv);
            bellLayout = (RelativeLayout) itemView.findViewById(R.id.bell_rl);
            bellImage = (ImageView) itemView.findViewById(R.id.bell_iv);
            bellText = (TextView) itemView.findViewById(R.id.bell_tv);
            hintText = (TextView) itemView.findViewById(R.id.tv_hint);
            flashSaleImage = (ImageView) itemView.findViewById(R.id.iv_flash_sale);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            saleText = (TextView) itemView.findViewById(R.id.tv_sale);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            defaultPriceColors = priceText.getTextColors();
            couponImage = (ImageView) itemView.findViewById(R.id.iv_coupon);
            oldPriceText = (TextView) itemView.findViewById(R.id.tv_old_price);
            cartImage = (ImageView) itemView.findViewById(R.id.iv_car);
            // The row and the cart icon both use this holder as their listener, so onClick
            // receives either view with the same adapter position.
            itemView.setOnClickListener(this);
            cartImage.setOnClickListener(this);
            // setFlags replaces all paint flags; anti-aliasing is included so the struck-through
            // old price keeps smooth edges.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        public void onBind(int position) {
            GoodsBean.ListBean listBean = items.get(position);
            ImageLoader.getInstance().displayImage(context, listBean.getImg() + "!360px", image);
            nameText.setText(listBean.getTitle());
            priceText.setText("¥" + listBean.getPrice());
            countText.setText("共有" + listBean.getSkuCount() + "个规格");
            //默认值
            discountText.setVisibility(View.GONE);
            couponImage.setVisibility(View.GONE);
            flashSaleImage.setVisibility(View.GONE);
            oldPriceText.setVisibility(View.GONE);
            bellLayout.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            tagImage.setVisibility(View.GONE);
            priceText.setTextColor(defaultPriceColors);
            // Cancelling stops the rotation at whatever angle it had reached, so the rotation is
            // set back to 0 to keep the bell upright when a later item shows it.
            if (bellAnimator != null) {
                bellAnimator.cancel();
                bellAnimator = null;
                bellImage.setRotation(0);
            }
            // Red is the default cart icon; only showBellAnimation switches it to blue.
            cartImage.setImageResource(R.mipmap.icon_list_car_red);
            //销售方式
            switch (listBean.getSaleType()) {
                case "1":
                    saleText.setText("销量：" + listBean.getSoldCount());
                    break;
                case "2": {
                    // Clearance rows show remaining stock, not the sold count, and put the
                    // discount in its own text; for example, discount 8 and price 19 give "8折",
                    // price ¥19 and the list price struck through.
                    ClearBean clearBean = JsonUtils.fromJson(listBean.getExt(), ClearBean.class);
                    if (clearBean.getStatus().equals("0")) {
                        showBellAnimation();
                    } else if (clearBean.getStatus().equals("1") || clearBean.getStatus().equals("3")) {
                        bindLabel(typeText, "清货", R.mipmap.goods_lab_qinghuo);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText("清货价:￥" + clearBean.getPrice());
                        priceText.setText("¥" + clearBean.getPrice());
                        discountText.setVisibility(View.VISIBLE);
                        discountText.setText(clearBean.getDiscount() + "折");
                        oldPriceText.setVisibility(View.VISIBLE);
                        oldPriceText.setText("¥" + listBean.getPrice());
                    }
                    saleText.setText("库存：" + listBean.getStockCount());
                    break;
                }
                case "3": {
                    // Presell keeps the list price on the row and shows only the deposit in the
                    // hint.
                    PresellBean presellBean = JsonUtils.fromJson(listBean.getExt(), PresellBean.class);
                    if (presellBean.getStatus().equals("0")) {
                        showBellAnimation();
                    } else if (presellBean.getStatus().equals("1") || presellBean.getStatus().equals("3")) {
                        bindLabel(typeText, "预售", R.mipmap.goods_lab_yushou);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText("定金:¥" + presellBean.getPrice());
                    }
                    saleText.setText("预订：" + listBean.getSoldCount());
                    break;
                }
                case "4": {
                    // Pre-order replaces the row price; for example, deliverDay 3 and price 50
                    // give the hint "3天内发货" and the price "¥50".
                    PreserverBean preserverBean = JsonUtils.fromJson(listBean.getExt(), PreserverBean.class);
                    if (preserverBean.getStatus().equals("0")) {
                        showBellAnimation();
                    } else if (preserverBean.getStatus().equals("1") || preserverBean.getStatus().equals("3")) {
                        bindLabel(typeText, "预订", R.mipmap.goods_lab_yuding);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText(preserverBean.getDeliverDay() + "天内发货");
                        priceText.setText("¥" + preserverBean.getPrice());
                    }
                    saleText.setText("预订：" + listBean.getSoldCount());
                    break;
                }
                case "5":
                case "6": {
                    FlashSaleBean flashSaleBean = JsonUtils.fromJson(listBean.getExt(), FlashSaleBean.class);
                    // Comparing from the literal side lets a null status match neither branch,
                    // which leaves the row at its defaults apart from the stock text.
                    if ("0".equals(flashSaleBean.getStatus())) {
                        showBellAnimation();
                    } else if ("1".equals(flashSaleBean.getStatus()) || "3".equals(flashSaleBean.getStatus())) {
                        // A running flash sale shows an image badge instead of the text label used
                        // by the other sale types.
                        flashSaleImage.setVisibility(View.VISIBLE);
                        oldPriceText.setVisibility(View.VISIBLE);
                        oldPriceText.setText("¥" + listBean.getPrice());
                        priceText.setText("¥" + flashSaleBean.getPrice());
                    }
                    saleText.setText("库存：" + listBean.getStockCount());
                    break;
                }
            }
            //tags
            if (!TextUtils.isEmpty(listBean.getTag())) {
                switch (listBean.getTag()) {
                    case "1":
                        tagImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        tagImage.setVisibility(View.GONE);
                        break;
                }
            }
        }

        /**
         * Puts the row into its bell state and rocks the bell through 10, -15, 15 and -10 degrees
         * every 200 ms, restarting until onBind cancels it.
         */
        private void showBellAnimation() {
            // The price turns blue in the bell state; onBind sets the colour back for later binds.
            priceText.setTextColor(Color.parseColor("#279CFF"));
            cartImage.setImageResource(R.mipmap.icon_list_car_blue);
            bellLayout.setVisibility(View.VISIBLE);
            bellImage.setVisibility(View.VISIBLE);
            bellText.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bellImage, "rotation", 10, -15, 15, -10);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // Stored so that the next bind of this holder can cancel the animation.
            bellAnimator = animator;
            animator.start();
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the row's current position, or RecyclerView.NO_POSITION while
            // the row is being removed.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * The label is always made visible here; this adapter has no preorder mode that hides it.
     */
    private void bindLabel(TextView textView, String text, int drawable) {
        textView.setText(text);
        textView.setBackground(getDrawableById(drawable));
        textView.setVisibility(View.VISIBLE);
    }

}
