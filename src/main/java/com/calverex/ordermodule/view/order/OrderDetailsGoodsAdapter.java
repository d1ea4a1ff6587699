/*
 * Shows an order's parcel goods in a list that can be collapsed to at most five rows. Each row
 * gets a cover image, title, price, amount and spec. setItems always starts a new list collapsed.
 * getItemCount reads the shared collapsed flag to decide how many rows to report, and setCollapsed
 * refreshes the whole list when that flag changes.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.OrderDetailsBean;

import java.util.List;

public class OrderDetailsGoodsAdapter extends BaseRecyclerAdapter<OrderDetailsBean.ParcelGoodsBean> {

    public OrderDetailsGoodsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setItems(List<OrderDetailsBean.ParcelGoodsBean> items) {
        // The base adapter stores the list first, so the refresh that setCollapsed triggers
        // already sees the new items.
        super.setItems(items);
        // Any newly set list starts capped at five rows, even if the user had expanded the
        // previous list.
        setCollapsed(true);
    }

    @Override
    public int getItemCount() {
        // This starting 5 is overwritten by every branch below.
        int size = 5;
        if (items != null && items.size() > 0) {
            if (collapsed) {
                // When collapsed the count is capped at five. For example, 8 goods give 5 rows and
                // 3 goods give 3.
                size = items.size() > 5 ? 5 : items.size();
            } else {
                size = super.getItemCount();
            }
        } else {
            // A null or empty list falls back to the base adapter's getEmptyCount instead of 0.
            size = getEmptyCount();
        }
        return size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.order_details_goods_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).onBind(position);
    }

    class GoodsViewHolder extends BaseViewHolder {

        private ImageView coverView;
        private TextView hintView, titleView, priceView, countView, specView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv);
            hintView = itemView.findViewById(R.id.tv_hint);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            countView = itemView.findViewById(R.id.tv_count);
            specView = itemView.findViewById(R.id.tv_spec);
        }

        @Override
        public void onBind(int position) {
            OrderDetailsBean.ParcelGoodsBean bean = items.get(position);
            // The "!160px" suffix is appended to the image URL before loading it into the cover.
            ImageLoader.getInstance().displayUrl(bean.getImg() + "!160px", coverView);

            // The hint view is hidden on every row of this list.
            hintView.setVisibility(View.GONE);

            titleView.setText(bean.getTitle());
            priceView.setText("¥" + bean.getPrice());

            String unitText = "";
            String unit = bean.getUnit();
            if (!TextUtils.isEmpty(unit)) {
                if (unit.length() > 2) {
                    unit = unit.substring(0, 2) + "..";
                }
                unitText = "/" + unit;
            }
            countView.setText("x" + bean.getAmount());

            // The spec is shown after a fixed "规格：" label.
            specView.setText("规格：" + bean.getSpec());
        }
    }

    /**
     * Read by getItemCount. It is true after each setItems and changed only through setCollapsed.
     */
    private boolean collapsed;

    /**
     * Toggling this changes the item count between the capped and the full size, so the whole data
     * set is refreshed.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }
}
