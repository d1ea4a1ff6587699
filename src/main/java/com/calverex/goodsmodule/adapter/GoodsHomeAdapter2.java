/*
 * Shows goods items in one of four grid styles chosen by the adapter-wide viewType: a fixed-width
 * slim strip (1), two columns (the default), three columns (3) or four columns (4).
 * getItemViewType returns the same type for every row, onCreateViewHolder maps it to a holder
 * class and layout, and onBindViewHolder dispatches by holder class to that holder's onBind. Each
 * onBind sizes the row from the screen width taken at construction, loads the image, fills title
 * and list price, and then reshapes label and price by the item's sale type, parsing the JSON ext
 * field into a sale-specific bean.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.ClearBean;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.bean.PresellBean;
import com.calverex.common.bean.PreserverBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

public class GoodsHomeAdapter2 extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {

    /**
     * Final and set once in the constructor, so every holder sizes rows and images from the width
     * at construction time.
     */
    private final int screenWidth;
    private GoodsHomeAdapter.GoodsHomeListener goodsListener;
    private Object placeholder;
    /**
     * Read only by the two-column holder for normal-sale items: true collapses the label with
     * GONE, false keeps its space with INVISIBLE.
     */
    private boolean hideLabel;

    /**
     * Selects the grid style for all rows at once. Rows already shown keep their holders until the
     * adapter is notified of a change.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private int viewType;

    public GoodsHomeAdapter2(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the list is uniform; for example a viewType of 0
        // or 5 matches no case and returns 2.
        int itemType=2;//默认两列
        switch (viewType) {
            case 1:
                itemType =1;
                break;
            case 3:
                itemType =3;
                break;
            case 4:
                itemType =4;
                break;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // The slim, three-column and four-column holders share the type3 layout and differ only in
        // how their onBind sizes it; the two-column holder needs the type1 layout for its hint,
        // discount and old-price views.
        if (viewType == 1) {
            holder = new GoodsSlimHolder(inflater.inflate(R.layout.goods_home_goods_item_type3_layout, parent, false));
        } else if (viewType == 2) {//两列
            holder = new GoodsDetailHolder(inflater.inflate(R.layout.goods_home_goods_item_type1_layout, parent, false));
        } else if (viewType == 3) {//三列
            holder = new GoodsThreeColumnHolder(inflater.inflate(R.layout.goods_home_goods_item_type3_layout, parent, false));
        } else if (viewType == 4) {//四列
            // The 10dp right padding on the RecyclerView pairs with the 10dp left margin each
            // four-column item sets, giving a gap at both edges; each creation reapplies the same
            // value.
            parent.setPadding(0, 0, ApkInstaller.dpToPx(context, 10.0F), 0);
            holder = new GoodsFourColumnHolder(inflater.inflate(R.layout.goods_home_goods_item_type3_layout, parent, false));
        }else{
            holder =  new GoodsDetailHolder(inflater.inflate(R.layout.goods_home_goods_item_type1_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so each row binds with whatever
        // holder was built for it.
        if (holder instanceof GoodsSlimHolder) {
            ((GoodsSlimHolder) holder).onBind(position);
            return;
        }
        if (holder instanceof GoodsDetailHolder) {
            ((GoodsDetailHolder) holder).onBind(position);
            return;
        }
        if (holder instanceof GoodsThreeColumnHolder) {
            ((GoodsThreeColumnHolder) holder).onBind(position);
            return;
        }
        if (holder instanceof GoodsFourColumnHolder) {
            ((GoodsFourColumnHolder) holder).onBind(position);
            return;
        }
    }

    /**
     * 两列商品item，按销售类型显示标签和价格
     */
    public class GoodsDetailHolder extends BaseViewHolder {

        public View itemView;
        public ImageView imageView;
        public TextView nameView;
        public TextView labelView;
        public TextView priceView;
        public TextView hintView;
        public TextView discountView;
        public TextView oldPriceView;

        public GoodsDetailHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            hintView = (TextView) itemView.findViewById(R.id.tv_hint);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            oldPriceView = (TextView) itemView.findViewById(R.id.tv_old_price);
        }

        @Override
        public void onBind(int position) {
            // Even positions get a 5dp left margin only and odd ones 5dp on both sides, so the
            // columns have 5dp outer edges and 5dp between them, 15dp in all. The image height
            // uses the same 15dp so it matches the column width: if 15dp is 45px on a 1080px
            // screen, the height is (1080 - 45) / 2 = 517px.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            switch (position % 2) {
                case 0:
                    layoutParams.leftMargin = ApkInstaller.dpToPx(context, 5.0F);
                    layoutParams.rightMargin = 0;
                    break;
                case 1:
                    layoutParams.leftMargin = ApkInstaller.dpToPx(context, 5.0F);
                    layoutParams.rightMargin = ApkInstaller.dpToPx(context, 5.0F);
                    break;
            }
            ((RelativeLayout.LayoutParams) (imageView.getLayoutParams())).height = (screenWidth - ApkInstaller.dpToPx(context, 15.0F)) / 2;

            final GoodsHomeBean.ListsBean item = items.get(position);
            ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!360px", placeholder, imageView);
            nameView.setText(item.getTitle());
            // Discount, old price and hint are hidden and the price reset to the list price before
            // the switch because a recycled holder may still show the last item's values; each
            // sale case turns back on only what it uses.
            discountView.setVisibility(View.GONE);
            oldPriceView.setVisibility(View.GONE);
            priceView.setText("¥" + item.getPrice());
            hintView.setVisibility(View.GONE);
            // A null sale type throws NullPointerException from the string switch; any value
            // outside "1" to "6" skips every case, so the label keeps its previous text and
            // visibility.
            switch (item.getSaleType()) {
                case "1"://正常销售
                    if (hideLabel) {
                        labelView.setVisibility(View.GONE);
                    } else {
                        labelView.setVisibility(View.INVISIBLE);
                    }
                    labelView.setText("");
                    break;
                case "2"://清仓销售
                    // Clearance moves the list price to the struck-through old price and shows the
                    // ext price as price and hint. Example: list price 99, discount 8, clearance
                    // price 79 gives label "清货", "8折", old "¥99", price "¥79".
                    ClearBean clearBean = JsonUtils.fromJson(item.getExt(), ClearBean.class);
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText("清货");
                    discountView.setText(clearBean.getDiscount() + "折");
                    discountView.setVisibility(View.VISIBLE);
                    oldPriceView.setVisibility(View.VISIBLE);
                    oldPriceView.setText("¥" + item.getPrice());
                    priceView.setText("¥" + clearBean.getPrice());
                    hintView.setText("清货价:¥" + clearBean.getPrice());
                    hintView.setVisibility(View.VISIBLE);
                    break;
                case "3"://预售
                    // Presale keeps the list price and shows the ext deposit in the hint.
                    PresellBean preSell = JsonUtils.fromJson(item.getExt(), PresellBean.class);
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText("预售");
                    hintView.setText("定金:¥" + preSell.getPrice());
                    hintView.setVisibility(View.VISIBLE);
                    break;
                case "4"://预订
                    // Reservation shows the ext delivery days in the hint; a deliverDay of 7
                    // becomes "7天内发货".
                    PreserverBean preserverBean = JsonUtils.fromJson(item.getExt(), PreserverBean.class);
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText("预订");
                    hintView.setText(preserverBean.getDeliverDay() + "天内发货");
                    hintView.setVisibility(View.VISIBLE);
                    break;
                // Types 5 and 6 share one branch: the list price becomes the old price and the ext
                // flash price replaces it, with no hint.
                case "5"://限时销售
                case "6":
                    FlashSaleBean flashSaleBean = JsonUtils.fromJson(item.getExt(), FlashSaleBean.class);
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText("限时");
                    oldPriceView.setVisibility(View.VISIBLE);
                    oldPriceView.setText("¥" + item.getPrice());
                    priceView.setText("¥" + flashSaleBean.getPrice());
                    break;
            }
            // setFlags replaces all paint flags with just strike-through and anti-aliasing,
            // applied on every bind whether or not the old price is visible.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The listener captures this bind's item, so rebinding a recycled holder replaces it
            // and a click reports the id of the item now shown.
            itemView.setOnClickListener(new View.OnClickListener() {// item 点击监听
                @Override
                public void onClick(View v) {
                    String id = item.getId();
                    onGoodsClick(id);
                }
            });
        }
    }

    public void onGoodsClick(String id) {
        if (goodsListener != null) {
        }
    }

    /**
     * 宽度为屏幕宽度/3.5的商品item
     */
    public class GoodsSlimHolder extends BaseViewHolder {
        public View itemView;
        public CardView cardView;
        public ImageView imageView;
        public TextView nameView;
        public TextView labelView;
        public TextView priceView;

        public GoodsSlimHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardView = (CardView) itemView.findViewById(R.id.iv_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void onBind(int position) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the left margin is set, so items sit 5dp apart. Width and card height are both
            // screenWidth / 3.5; on a 1080px screen that is 308.57, truncated to 308px, giving
            // square cards.
            layoutParams.leftMargin = ApkInstaller.dpToPx(context, 5.0F);
            //宽高为屏幕宽度/3.5
            layoutParams.width = (int) (screenWidth / 3.5);
            ((RelativeLayout.LayoutParams) (cardView.getLayoutParams())).height = (int) (screenWidth / 3.5);
            final GoodsHomeBean.ListsBean item = items.get(position);
            ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!360px", placeholder, imageView);
            nameView.setText(item.getTitle());
            priceView.setText("¥" + item.getPrice());
            GoodsHomeAdapter2.this.bindSaleType(labelView, priceView, item);
            itemView.setOnClickListener(new View.OnClickListener() {// item 点击监听
                @Override
                public void onClick(View v) {
                    String id = item.getId();
                    GoodsHomeAdapter2.this.onGoodsClick(id);
                }
            });
        }
    }

    /**
     * 三列
     */
    public class GoodsThreeColumnHolder extends BaseViewHolder {
        public View itemView;
        public CardView cardView;
        public ImageView imageView;
        public TextView nameView;
        public TextView labelView;
        public TextView priceView;

        public GoodsThreeColumnHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardView = (CardView) itemView.findViewById(R.id.iv_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void onBind(int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Every residue sets the same 10dp left and 0dp right margins, so the columns are not
            // treated differently. The card height subtracts 50dp before dividing by three: if
            // 50dp is 150px on a 1080px screen, it is (1080 - 150) / 3 = 310px.
            switch (position % 3) {
                case 0:
                    layoutParams.leftMargin = ApkInstaller.dpToPx(context, 10.0F);
                    layoutParams.rightMargin = ApkInstaller.dpToPx(context, 0.0F);
                    break;
                case 1:
                case 2:
                    layoutParams.leftMargin = ApkInstaller.dpToPx(context, 10.0F);
                    layoutParams.rightMargin = ApkInstaller.dpToPx(context, 0.0F);
                    break;
            }

            ((RelativeLayout.LayoutParams) (cardView.getLayoutParams())).height = (screenWidth - ApkInstaller.dpToPx(context, 50.0F)) / 3;

            final GoodsHomeBean.ListsBean item = items.get(position);
            ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!360px", placeholder, imageView);
            nameView.setText(item.getTitle());
            // The label starts hidden so a recycled row starts clean; bindSaleType then shows it
            // for types 2 to 6 and makes it INVISIBLE for type 1, while other types leave it GONE.
            labelView.setVisibility(View.GONE);
            priceView.setText("¥" + item.getPrice());

            GoodsHomeAdapter2.this.bindSaleType(labelView, priceView, item);
            itemView.setOnClickListener(new View.OnClickListener() {// item 点击监听
                @Override
                public void onClick(View v) {
                    String id = item.getId();
                    GoodsHomeAdapter2.this.onGoodsClick(id);
                }
            });
        }


    }

    /**
     * 四列
     */
    public class GoodsFourColumnHolder extends BaseViewHolder {
        public View itemView;
        public CardView cardView;
        public ImageView imageView;
        public TextView nameView;
        public TextView labelView;
        public TextView priceView;

        public GoodsFourColumnHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardView = (CardView) itemView.findViewById(R.id.iv_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void onBind(int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // All four columns get the same 10dp left margin, balanced by the parent's 10dp right
            // padding. The card height is (1080 - 150) / 4 = 232px when 50dp is 150px, the .5
            // truncated.
            switch (position % 4) {
                case 0:
                    layoutParams.leftMargin = ApkInstaller.dpToPx(context, 10.0F);
                    layoutParams.rightMargin = ApkInstaller.dpToPx(context, 0.0F);
                    break;
                case 1:
                case 2:
                case 3:
                    layoutParams.leftMargin = ApkInstaller.dpToPx(context, 10.0F);
                    layoutParams.rightMargin = ApkInstaller.dpToPx(context, 0.0F);
                    break;
            }

            ((RelativeLayout.LayoutParams) (cardView.getLayoutParams())).height = (screenWidth - ApkInstaller.dpToPx(context, 50.0F)) / 4;
            final GoodsHomeBean.ListsBean item = items.get(position);
            ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!360px", placeholder, imageView);
            nameView.setText(item.getTitle());
            labelView.setVisibility(View.GONE);
            priceView.setText("¥" + item.getPrice());
            GoodsHomeAdapter2.this.bindSaleType(labelView, priceView, item);
            itemView.setOnClickListener(new View.OnClickListener() {// item 点击监听
                @Override
                public void onClick(View v) {
                    String id = item.getId();
                    GoodsHomeAdapter2.this.onGoodsClick(id);
                }
            });
        }


    }

    /**
     * Applies the compact sale styling for the slim, three- and four-column holders, changing only
     * label and price. Clearance shows its discount in the label, so discount 8 gives "8折", and
     * replaces the price; flash sales replace the price too, so ext is parsed only in those two
     * cases. Normal sales keep the label's space with INVISIBLE, other types leave both views
     * unchanged, and a null sale type throws from the string switch.
     */
    private void bindSaleType(TextView labelView, TextView priceView, GoodsHomeBean.ListsBean item) {

        switch (item.getSaleType()) {
            case "1"://正常销售
                labelView.setVisibility(View.INVISIBLE);
                labelView.setText("");
                break;
            case "2"://清仓销售
                ClearBean clearBean = JsonUtils.fromJson(item.getExt(), ClearBean.class);
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(clearBean.getDiscount() + "折");
                priceView.setText("¥" + clearBean.getPrice());
                break;
            case "3"://预售
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("预售");
                break;
            case "4"://预订
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("预订");
                break;
            case "5"://限时销售
            case "6":
                FlashSaleBean flashSaleBean = JsonUtils.fromJson(item.getExt(), FlashSaleBean.class);
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("限时");
                priceView.setText("¥" + flashSaleBean.getPrice());
                break;
        }
    }
}
