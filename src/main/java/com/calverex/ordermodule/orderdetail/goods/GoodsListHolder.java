/*
 * Backs one row of the order-detail list that holds a nested vertical list of goods. The
 * constructor finds the inner RecyclerView in the row's view, gives it a linear layout manager,
 * and attaches an adapter built from the holder's context. The adapter inflates each goods row
 * from the goods-item layout into a bare GoodsItemHolder.
 */
package com.calverex.ordermodule.orderdetail.goods;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.ordermodule.R;

public class GoodsListHolder extends BaseViewHolder {
    private RecyclerView goodsList;

    public GoodsListHolder(View itemView) {
        super(itemView);
        // getViewById comes from BaseViewHolder and looks the list up inside this row's itemView.
        goodsList = (RecyclerView) getViewById(R.id.rv_good);
        // A RecyclerView lays out no children until it has a layout manager. LinearLayoutManager
        // with only a context stacks the goods rows vertically.
        goodsList.setLayoutManager(new LinearLayoutManager(context));
        // context is inherited from BaseViewHolder. It is the same context the layout manager
        // uses, so the nested list and its rows share one theme.
        goodsList.setAdapter(new GoodsAdapter(context));
    }

    class GoodsItemHolder extends BaseViewHolder {
        public GoodsItemHolder(View itemView) {
            super(itemView);
        }
    }

    class GoodsAdapter extends BaseRecyclerAdapter {
        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false keeps the row's layout params, while the
            // RecyclerView attaches the row itself.
            return new GoodsItemHolder(inflater.inflate(R.layout.order_detail_item_goods_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
