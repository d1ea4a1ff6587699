/*
 * Lists order items for which after-sale service can be requested. Each row shows the good, its
 * after-sale status and, for some statuses, an action button. Rows are bound from the base
 * adapter's items list, and a button click is reported to the adapter listener with the item's
 * index. Status strings are first mapped to an action number, which then picks the button's label
 * and styling.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.SelectAfterSaleBean;

public class SelectAfterSaleAdapter extends BaseRecyclerAdapter<SelectAfterSaleBean.OrderItemBean> {

    public SelectAfterSaleAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Type 1 is a goods row; type 0 and any other value fall back to the no-data layout.
        switch (viewType) {
            case 0:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                viewHolder = new SelectGoodsHolder(inflater.inflate(R.layout.order_after_sale_sel_goods_item, parent, false));
                break;
            default:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only goods rows are bound; no-data rows keep their inflated layout as is.
        if (holder instanceof SelectGoodsHolder) ((SelectGoodsHolder) holder).onBind(position);
    }

    private class SelectGoodsHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView title, spec, count, price, applyButton, statusText;
        private SelectAfterSaleBean.OrderItemBean item;

        public SelectGoodsHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv);
            title = (TextView) view.findViewById(R.id.tv_title);
            spec = (TextView) view.findViewById(R.id.tv_spec);
            count = (TextView) view.findViewById(R.id.tv_count);
            price = (TextView) view.findViewById(R.id.tv_price);
            applyButton = (TextView) view.findViewById(R.id.tv_apply);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            applyButton.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            // The item is kept in a field so the click handler can find its index later.
            item = items.get(position);
            ImageLoader.getInstance().displayFit(item.getImg() + "!360px", image);
            title.setText(item.getTitle());
            spec.setText("规格：" + item.getSpec());
            count.setText("x" + item.getAmount());
            price.setText("¥" + item.getPrice());
            statusText.setText("售后状态：" + item.getStatus().getTxt());
            applyButton.setTag(item);
            updateApplyButton(item.getStatus().getStatus());
        }

        /**
         * Sets the status text's visibility and the button's label and style from the status code.
         * Background, text colour and visibility are reset first, because a recycled holder may
         * still carry the cancel style or a visible button.
         */
        private void updateApplyButton(String status) {
            // INVISIBLE rather than GONE keeps the status line's space when the item can still be
            // applied for (code 100).
            statusText.setVisibility("100".equals(status) ? View.INVISIBLE : View.VISIBLE);
            applyButton.setVisibility(View.INVISIBLE);
            applyButton.setBackground(SelectAfterSaleAdapter.this.getDrawableById(R.drawable.bg_pressed_shape_sel));
            applyButton.setTextColor(getColorById(R.color.del));

            // map the status code to the button action
            int action = -1;
            // Codes 300, 400, 500, 700 and 900 get action numbers here but have no case in the
            // next switch, so their button stays invisible. An unlisted code leaves action at -1,
            // with the same result.
            switch (status) {
                case "100"://可以申请售后
                    action = 0;
                    break;
                case "101"://取消申请
                    action = 1;
                    break;
                case "200":
                    action = 2;
                    break;
                case "300":
                    action = 3;
                    break;
                case "400":
                    action = 4;
                    break;
                case "500":
                    action = 5;
                    break;
                case "600":
                    action = 6;
                    break;
                case "700":
                    action = 7;
                    break;
                case "800":
                    action = 8;
                    break;
                case "900":
                    action = 9;
                    break;
            }
            // Example: status "101" maps to action 1, which shows the cancel label with the
            // round_ccc_circle_bac background and weight_color text. Status "200" maps to 2, which
            // keeps the default style and shows the send label.
            switch (action) {
                case 0://可以申请售后
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText(getStringById(R.string.order_apply_after_sale));
                    break;
                case 1://取消申请
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText(getStringById(R.string.order_cancel_apply));
                    applyButton.setBackground(SelectAfterSaleAdapter.this.getDrawableById(R.drawable.round_ccc_circle_bac));
                    applyButton.setTextColor(getColorById(R.color.weight_color));
                    break;
                case 2:
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText(getStringById(R.string.order_apply_send));
                    break;
                case 6:
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText(getStringById(R.string.order_apply_confirm));
                    break;
                case 8:
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText(getStringById(R.string.order_re_apply));
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Reports the clicked view and the item's index. The index comes from indexOf on the
            // current list, so it is -1 if the item is no longer in items.
            if (listener != null)
                listener.onItemClick(view, items.indexOf(item));
        }
    }
}
