/*
 * Feeds a RecyclerView a fixed eleven rows, each inflated from the flash-sale item layout and
 * wrapped in a holder that only hands the view to BaseViewHolder.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.goodsmodule.R;

public class FlashSaleAdapter extends BaseRecyclerAdapter {

    public FlashSaleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on any bound data, so the list always shows
        // eleven rows.
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlashSaleHolder(inflater.inflate(R.layout.goods_sale_flash_item_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class FlashSaleHolder extends BaseViewHolder {
        public FlashSaleHolder(View itemView) {
            super(itemView);
        }
    }
}
