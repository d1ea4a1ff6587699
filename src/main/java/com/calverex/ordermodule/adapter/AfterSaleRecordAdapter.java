/*
 * Shows after-sale records in a list, with view type 0 inflating a no-data row and view type 1
 * inflating a record row; any other type falls back to the no-data row. The record holder fills
 * its views from the record's order item in onBind and picks the action button's label and style
 * from the item's status code. Both the row click and the button click report to the shared
 * listener the record's index in items, found by indexOf on the last bound record rather than by
 * adapter position.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.AfterSaleRecordBean;

public class AfterSaleRecordAdapter extends BaseRecyclerAdapter<AfterSaleRecordBean.ListBean> {

    public AfterSaleRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        // Returns 1 so the empty state has one row, which the no-data layout fills.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
            case 1:
                return new AfterSaleRecordViewHolder(inflater.inflate(R.layout.order_after_sale_record_item, parent, false));
        }
        // Reached only for view types other than 0 and 1; they get the no-data row as well.
        return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound; the no-data holder has no data to show.
        if (holder instanceof AfterSaleRecordViewHolder) {
            ((AfterSaleRecordViewHolder) holder).onBind(position);
        }
    }

    private class AfterSaleRecordViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * Set on every bind; both click handlers use it, so they always act on the record this row
         * last showed.
         */
        private AfterSaleRecordBean.ListBean order;
        private AfterSaleRecordBean.ListBean.OrderItemBean orderItem;

        public TextView snText;
        public TextView statusText;
        public TextView typeText;
        public TextView timeText;
        public ImageView imageView;
        public TextView priceText;
        public TextView titleText;
        public TextView countText;
        public TextView specText;
        public RelativeLayout rootLayout;
        public TextView applyButton;

        public AfterSaleRecordViewHolder(View view) {
            super(view);

            snText = (TextView) view.findViewById(R.id.tv_order_sn);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            imageView = (ImageView) view.findViewById(R.id.iv);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            countText = (TextView) view.findViewById(R.id.tv_count);
            specText = (TextView) view.findViewById(R.id.tv_spec);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl);
            applyButton = (TextView) view.findViewById(R.id.tv_apply);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // indexOf gives the first equal record in items, or -1 if the record is no
                        // longer in the list.
                        listener.onItemClick(items.indexOf(order));
                    }
                }
            });

            applyButton.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            order = items.get(position);
            orderItem = order.getOrderItem();

            snText.setText("售后单号：" + orderItem.getReturnOrdersSn());
            statusText.setText(orderItem.getStatus().getTxt());
            // Concatenating with "" makes the check work for a number, a string or null (which
            // becomes "null"); any type other than 1 takes the second label.
            typeText.setText("类型：" + ("1".equals("" + orderItem.getType()) ? "换货" : "补配件"));
            timeText.setText(orderItem.getCreatedAt());
            ImageLoader.getInstance().displayFit(orderItem.getImg() + "!360px", imageView);
            priceText.setText(orderItem.getPrice());
            titleText.setText(orderItem.getTitle());
            specText.setText("规格：" + orderItem.getSpec());
            // The count shows only for a non-null, non-empty amount other than "0": "2" gives
            // "x2", while null, "" or "0" hide the view.
            if (null != orderItem.getAmount() && !"".equals(orderItem.getAmount()) && !"0".equals(orderItem.getAmount())) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("x" + orderItem.getAmount());
            } else {
                countText.setVisibility(View.GONE);
            }
            // The record is stored on the button so a click handler can read it back from the
            // view.
            applyButton.setTag(order);
            // The status is turned into a string so the switch below can match its codes as string
            // cases.
            updateApplyButton("" + orderItem.getStatus().getStatus());
        }

        /**
         * 根据状态显示按钮
         */
        private void updateApplyButton(String status) {
            // Background and colour are reset on every bind because a recycled holder may still
            // carry the grey style set for status 101.
            applyButton.setBackground(getDrawableById(R.drawable.bg_pressed_shape_sel));
            applyButton.setTextColor(getColorById(R.color.del));

            // Codes not listed here leave the text from the holder's previous bind; 101 is the
            // only case that also changes the style.
            switch (status){
                case "100":
                    applyButton.setText(getStringById(R.string.order_apply_after_sale));
                    break;
                case "101":
                    applyButton.setText(getStringById(R.string.order_cancel_apply));
                    applyButton.setBackground(getDrawableById(R.drawable.round_ccc_circle_bac));
                    applyButton.setTextColor(getColorById(R.color.sub_content_color));
                    break;
                case "200":
                    applyButton.setText(getStringById(R.string.order_apply_send));
                    break;
                case "800":
                    applyButton.setText(getStringById(R.string.order_re_apply));
                    break;
                case "600":
                    applyButton.setText(getStringById(R.string.order_apply_confirm));
                    break;
                case "900":
                case "500":
                case "400":
                case "700":
                case "300":
                    applyButton.setText(getStringById(R.string.order_see_details));
                    break;
            }

        }

        @Override
        public void onClick(View v) {

            if (null != listener) {
                // Unlike the row click, this passes the clicked view, so the listener can tell the
                // button apart from the row.
                listener.onItemClick(v, items.indexOf(order));
            }

        }
    }
}
