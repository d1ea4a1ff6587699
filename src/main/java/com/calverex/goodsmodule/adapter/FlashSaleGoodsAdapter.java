/*
 * Binds flash-sale goods into fixed-size cells, each one third of the screen wide with a square
 * image. The screen width is read once in the constructor and reused by every bind. Each bind
 * parses the item's ext JSON into a FlashSaleBean to get the sale price, shows it next to the
 * struck-through regular price, and forwards taps to the adapter's listener by position. The
 * object set through setExtra is passed as the tag for every image load.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

/**
 * 闪购商品适配器
 */

public class FlashSaleGoodsAdapter extends BaseRecyclerAdapter<GoodsHomeBean.DlistBean> {

    /**
     * Tag handed to ImageLoader.displayImageWithTag on each bind, so it must be set before rows
     * bind for them to use it.
     */
    private Object extra;
    private final int screenWidth;

    public FlashSaleGoodsAdapter(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_seckill_goods_item_layout,
                parent, false);
        return new FlashSaleGoodsAdapter.FlashSaleGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlashSaleGoodsViewHolder vh = (FlashSaleGoodsViewHolder) holder;
        vh.bind(position);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public class FlashSaleGoodsViewHolder extends BaseViewHolder {

        public View itemView;
        public ImageView imageView;
        public TextView newPriceView;
        public TextView oldPriceView;

        public FlashSaleGoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.img1);
            newPriceView = (TextView) itemView.findViewById(R.id.new_price_tv1);
            oldPriceView = (TextView) itemView.findViewById(R.id.old_price_tv1);

            imageView.setEnabled(false);
            imageView.setEnabled(false);
            newPriceView.setEnabled(false);
            oldPriceView.setEnabled(false);
        }

        public void bind(int position) {
            // The layout params are changed in place; with screenWidth 1080 the cell gets width
            // 360 and the image height 360, so each cell has a square image at its size.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = screenWidth / 3;
            GoodsHomeBean.DlistBean item = items.get(position);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params2.height = screenWidth / 3;
            ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!240px", extra, imageView);
            FlashSaleBean flashSale = JsonUtils.fromJson(item.getExt(), FlashSaleBean.class);
            // The ext sale price is used when present; an empty or null one falls back to the
            // item's own price, and both price views then show the same figure.
            if (TextUtils.isEmpty(flashSale.getPrice())) {
                newPriceView.setText("¥ "+item.getPrice());
            } else {
                newPriceView.setText("¥ "+flashSale.getPrice());
            }
            oldPriceView.setText("¥ "+item.getPrice());
            oldPriceView.setVisibility(View.VISIBLE);
            // 设置删除线
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A new listener is set on every bind; getAdapterPosition is read at tap time so the
            // reported index matches the row's current place.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemSelected(getAdapterPosition());
                }
            });

        }
    }
}
