/*
 * Renders a product list as a grid of cards, one GoodsBean.ListBean per card, with a no-data
 * layout for the empty state. onCreateViewHolder builds a GoodsGridHolder for view type 1 and the
 * no-data layout otherwise. onBindViewHolder forwards the position to the holder's onBind, which
 * reads the item from the base adapter's items. onBind first resets every view that a sale branch
 * can change, then parses the item's ext JSON according to its sale type. Status "0" shows a
 * ringing bell, and status "1" or "3" shows a sale label and hint. The preorder flag from
 * setPreorder is read at bind time by onBind and bindLabel, so it only affects cards bound
 * afterwards.
 */
package com.calverex.goodsmodule.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsBean;

public class GoodsGridAdapter extends BaseRecyclerAdapter<GoodsBean.ListBean> {
    /**
     * Read on every bind: true hides the sale-type label and switches the presell count to the
     * "N人预订" wording.
     */
    private boolean preorder;//是否是预订类型
    /**
     * Half of what is left of the screen width after subtracting 35 dp, in pixels; if dp2px
     * returns 105, a 1080 px screen gives (1080 - 105) / 2 = 487 with integer division.
     */
    private final int imageSize; //小图大小

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    public GoodsGridAdapter(Context context) {
        super(context);
        int width = ScreenUtils.getScreenWidth(context);
        imageSize = (width - ApkInstaller.dp2px(context, 35.0F)) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Only view type 1 builds a goods card; type 0 and any unknown type both inflate
        // no_data_layout, so an unexpected type still gets a usable holder.
        switch (viewType) {
            case 0:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                holder = new GoodsGridHolder(inflater.inflate(R.layout.goods_list_item_layout, parent, false));
                break;
            default:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only goods cards are bound; the no-data holder shows its static layout and has no item
        // behind it.
        if (holder instanceof GoodsGridHolder) {
            ((GoodsGridHolder) holder).onBind(position);
        }
    }

    /**
     * A recycled card view whose child views are looked up once in the constructor; onBind must
     * reset any state the previous item left, including a running bell animator.
     */
    public class GoodsGridHolder extends BaseViewHolder implements View.OnClickListener {
        public View itemView;
        public ImageView image;
        public ImageView tagImage;
        public ImageView bellImage;
        public RelativeLayout hintLayout;
        public TextView nameText;
        public TextView typeText;
        public ImageView typeImage;
        public TextView bellText;
        public TextView hintText1;
        public TextView hintText2;
        public TextView priceText;
        public TextView oldPriceText;
        public TextView countText;
        public TextView saleText;
        public ImageView couponImage;
        /**
         * The bell animator started by the current bind, or null when the item is not in the bell
         * state.
         */
        private ObjectAnimator bellAnimator;

        public GoodsGridHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv);
            typeText = (TextView) itemView.findViewById(R.id.type_tv);
            typeImage = (ImageView) itemView.findViewById(R.id.type_iv);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            hintLayout = (RelativeLayout) itemView.findViewById(R.id.hint_rl);
            hintText1 = (TextView) itemView.findViewById(R.id.hint_tv1);
            hintText2 = (TextView) itemView.findViewById(R.id.hint_tv2);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            couponImage = (ImageView) itemView.findViewById(R.id.coupon_iv);
            oldPriceText = (TextView) itemView.findViewById(R.id.old_price_tv);
            countText = (TextView) itemView.findViewById(R.id.count_tv);
            saleText = (TextView) itemView.findViewById(R.id.sale_tv);
            bellImage = (ImageView) itemView.findViewById(R.id.bell_iv);
            bellText = (TextView) itemView.findViewById(R.id.bell_tv);

            // setFlags replaces the paint's flags, so anti-aliasing is set together with the
            // strike-through; this is done once because the paint stays with the view across
            // binds.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The whole card is the click target; onClick reports the adapter position to the base
            // adapter's listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onBind(int position) {
            GoodsBean.ListBean listBean = items.get(position);
            //商品封面 宽 设置同宽
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Only the height is forced, to imageSize computed once in the adapter constructor;
            // the width comes from the layout.
            imageParams.height = imageSize;
            image.setLayoutParams(imageParams);
            //图片
            ImageLoader.getInstance().displayImage(context, listBean.getImg() + "!360px", image);
            //名称
            nameText.setText(listBean.getTitle());
            //价格
            priceText.setText("¥" + listBean.getPrice());
            //规格
            countText.setText("共有" + listBean.getSkuCount() + "个规格");
            //默认值
            typeImage.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            tagImage.setVisibility(View.GONE);
            // Cancels the animator from the previous bind of this recycled holder; without this,
            // an earlier item's bell would keep rocking on this card.
            if (bellAnimator != null) {
                bellAnimator.cancel();
                bellAnimator = null;
            }
            hintText1.setText("");
            hintText2.setText("");
            couponImage.setVisibility(View.GONE);
            oldPriceText.setVisibility(View.GONE);
            bellImage.setVisibility(View.GONE);
            bellText.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            // Restores the red background because showBellAnimation replaces it with the blue one,
            // so each bind starts red and only a status "0" item turns it blue.
            hintLayout.setBackgroundResource(R.drawable.goods_red_gradient_bg);
            //销售方式
            switch (listBean.getSaleType()) {
                case "1":
                    saleText.setText("销量：" + listBean.getSoldCount());
                    typeText.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.GONE);
                    break;
                case "2": {
                    // For clearance, status "0" rings the bell, status "1" or "3" shows the
                    // clearance label, price and discount, and any other status only sets the sold
                    // count; for example, status 1, price 9.9 and discount 5 give "清货价:¥9.9",
                    // "5折", price ¥9.9 and the list price struck through.
                    ClearBean clearBean = JsonUtils.fromJson(listBean.getExt(), ClearBean.class);
                    // Concatenating with "" turns the status into a string whatever its declared
                    // type, so the comparisons below work on text.
                    String status = clearBean.getStatus() + "";
                    if (status.equals("0")) {
                        showBellAnimation();
                    } else if (status.equals("1") || status.equals("3")) {
                        bindLabel(typeText, "清货", R.mipmap.goods_lab_qinghuo);
                        hintLayout.setVisibility(View.VISIBLE);
                        hintText1.setText("清货价:¥" + clearBean.getPrice());
                        hintText2.setText(clearBean.getDiscount() + "折");
                        priceText.setText("¥" + clearBean.getPrice());
                        oldPriceText.setVisibility(View.VISIBLE);
                        oldPriceText.setText("¥" + listBean.getPrice());
                    }
                    saleText.setText("已售：" + listBean.getSoldCount());
                    break;
                }
                case "3": {
                    // Presell keeps the list price on the card and shows only the deposit in the
                    // hint.
                    PresellBean presellBean = JsonUtils.fromJson(listBean.getExt(), PresellBean.class);
                    String status = presellBean.getStatus() + "";
                    if (status.equals("0")) {
                        showBellAnimation();
                    } else if (status.equals("1") || status.equals("3")) {
                        bindLabel(typeText, "预售", R.mipmap.goods_lab_yushou);
                        hintLayout.setVisibility(View.VISIBLE);
                        hintText1.setText("定金:¥" + presellBean.getPrice());
                    }
                    // With preorder set, a count of 12 reads "12人预订"; otherwise it reads "预订：12".
                    if (preorder)
                        saleText.setText(listBean.getSoldCount() + "人预订");
                    else
                        saleText.setText("预订：" + listBean.getSoldCount());
                    break;
                }
                case "4": {
                    // Pre-order items show the delivery time in the hint, for example deliverDay 7
                    // gives "7天内发货"; the card price is not replaced.
                    PreserverBean preserverBean = JsonUtils.fromJson(listBean.getExt(), PreserverBean.class);
                    String status = preserverBean.getStatus() + "";
                    if (status.equals("0")) {
                        showBellAnimation();
                    } else if (status.equals("1") || status.equals("3")) {
                        bindLabel(typeText, "预订", R.mipmap.goods_lab_yuding);
                        hintLayout.setVisibility(View.VISIBLE);
                        hintText1.setText(preserverBean.getDeliverDay() + "天内发货");
                    }
                    saleText.setText("预订：" + listBean.getSoldCount());
                    break;
                }
                case "5":
                case "6": {
                    FlashSaleBean flashSaleBean = JsonUtils.fromJson(listBean.getExt(), FlashSaleBean.class);
                    // A missing status matches none of the statuses below.
                    String status = flashSaleBean.getStatus() + "";
                    // Running flash sales show the type image instead of the text label and hint
                    // bar, and swap in the flash price with the list price struck through.
                    if (status.equals("1") || status.equals("3")) {
                        hintLayout.setVisibility(View.GONE);
                        typeText.setVisibility(View.GONE);
                        typeImage.setVisibility(View.VISIBLE);
                        hintText1.setText("距结束");
                        oldPriceText.setVisibility(View.VISIBLE);
                        priceText.setText("¥" + flashSaleBean.getPrice());
                        oldPriceText.setText("¥" + listBean.getPrice());
                    } else if (status.equals("0")) {
                        showBellAnimation();
                    }
                    // Flash sales report remaining stock rather than the sold count.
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
         * Switches the hint bar to the blue background and shows the bell, then rocks the bell
         * through 10, -15, 15 and -10 degrees every 200 ms, restarting until the animator is
         * cancelled.
         */
        private void showBellAnimation() {
            hintLayout.setVisibility(View.VISIBLE);
            hintLayout.setBackground(getDrawableById(R.drawable.goods_blue_gradient_bg));
            bellImage.setVisibility(View.VISIBLE);
            bellText.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bellImage, "rotation", 10, -15, 15, -10);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // The animator is stored so the next bind of this holder cancels it before reuse.
            animator.start();
            bellAnimator = animator;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current position, which can differ from the
            // bound one after inserts or removals, and is RecyclerView.NO_POSITION while the item
            // is being removed.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Only stores the flag; cards already bound keep their old labels until they are bound again.
     */
    public void setPreorder(boolean preorder) {
        this.preorder = preorder;
    }

    /**
     * Sets the label text and background drawable; in preorder mode the label stays hidden even
     * when the sale state calls for it.
     */
    private void bindLabel(TextView textView, String text, int drawable) {
        textView.setText(text);
        textView.setBackground(getDrawableById(drawable));
        textView.setVisibility(preorder ? View.GONE : View.VISIBLE);
    }
}
