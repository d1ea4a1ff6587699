/*
 * Shows a fixed eleven rows from the brand item layout and binds no data to them, so each row
 * shows only what the layout holds.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.goodsmodule.R;

public class BrandsAdapter extends BaseRecyclerAdapter {

    public BrandsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and ignores the inherited items list.
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_brands_item_holder, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class BrandViewHolder extends BaseViewHolder {

        public BrandViewHolder(View view) {
            super(view);
        }
    }
}
