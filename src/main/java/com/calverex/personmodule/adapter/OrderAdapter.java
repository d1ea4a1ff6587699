/*
 * Shows a list of orders with serial number, creation time, status text and total fee, and a
 * no-data text row for other view types. Each order row is bound by its position in items, and the
 * rows have no click handling.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.OrderListBean;
import com.calverex.personmodule.R;

public class OrderAdapter extends BaseRecyclerAdapter<OrderListBean.ListBean> {
    public OrderAdapter(Context context) {
        super(context);
    }

    /**
     * Overrides the base adapter's empty count with 1; the base class decides what that count
     * does.
     */
    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Order rows are inflated from mine_guide_detail_item_layout; every type other
                // than 1 gets none_data_tv_layout.
                return new OrderViewHolder(inflater.inflate(R.layout.mine_guide_detail_item_layout, parent, false));
            default:
                return new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder stayViewHolder = (OrderViewHolder) holder;
            stayViewHolder.onBind(position);
        }
    }

    class OrderViewHolder extends BaseViewHolder {
        /**
         * The four label views are looked up, but onBind never changes them.
         */
        private TextView orderLabel;
        private TextView orderSnText;
        private TextView timeLabel;
        private TextView timeText;
        private TextView stateLabel;
        private TextView stateText;
        private TextView priceLabel;
        private TextView priceText;

        public OrderViewHolder(View view) {
            super(view);
            orderLabel = (TextView) view.findViewById(R.id.order);
            orderSnText = view.findViewById(R.id.tv_order);
            timeLabel = view.findViewById(R.id.time);
            timeText = view.findViewById(R.id.tv_time);
            stateLabel = view.findViewById(R.id.state);
            stateText = view.findViewById(R.id.tv_state);
            priceLabel = view.findViewById(R.id.price);
            priceText = (TextView) view.findViewById(R.id.tv_price);
        }

        @Override
        public void onBind(int position) {
            OrderListBean.ListBean item = items.get(position);
            orderSnText.setText(item.getSn());
            timeText.setText(item.getCreated());
            // The status is an object, and only its getTxt() text is shown.
            stateText.setText(item.getStatus().getTxt());
            // The total fee is prefixed with the yuan sign through string concatenation; for
            // example 99.0 shows as ¥99.0.
            priceText.setText("¥" + item.getTotalFee());
        }
    }
}
