/*
 * Provides a fixed list of eleven rows in which position 0 is a banner slot and every other
 * position is a review-list item. getItemViewType tags rows with enum ordinals, and
 * onCreateViewHolder turns those ordinals into either a HomePageCommentHolder inflated from the
 * comment layout or a holder around a bare View.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.goodsmodule.R;

public class HomePageAdapter extends BaseRecyclerAdapter {
    /**
     * The view type ints are the ordinals, BANNER 0 and ITEM 1; both methods go through ordinal(),
     * so they agree even if the constants are reordered.
     */
    enum HomePageViewType {
        BANNER, ITEM;
    }

    public HomePageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is a banner; position 3, for example, returns ITEM's ordinal 1.
        if (position == 0) {
            return HomePageViewType.BANNER.ordinal();
        }
        return HomePageViewType.ITEM.ordinal();
    }

    @Override
    public int getItemCount() {
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only ITEM gets a comment holder here; the BANNER view type gets an empty placeholder holder.
        if (viewType == HomePageViewType.ITEM.ordinal()) {
            return new HomePageCommentHolder(inflater.inflate(R.layout.goods_home_page_comment_item, parent, false));
        }
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 评价列表item
     */
    class HomePageCommentHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView priceView;
        private TextView realPriceView;
        private TextView ringView;
        private ImageView imageView;
        private ImageView collectView;

        public HomePageCommentHolder(View itemView) {
            super(itemView);
            titleView = (TextView) getViewById(R.id.tv_title);
            contentView = (TextView) getViewById(R.id.tv_content);
            priceView = (TextView) getViewById(R.id.tv_price);
            realPriceView = (TextView) getViewById(R.id.tv_real_price);
            ringView = (TextView) getViewById(R.id.tv_ring);
            imageView = (ImageView) getViewById(R.id.iv_img);
            collectView = (ImageView) getViewById(R.id.iv_collect);
            // setPaintFlags sets the paint flags to exactly strike-through, once at construction,
            // so the original price is always drawn struck through.
            realPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
