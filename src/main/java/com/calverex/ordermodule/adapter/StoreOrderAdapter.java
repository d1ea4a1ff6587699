/*
 * Shows a store's orders as list rows, each with status, source, buyer, order number, total, item
 * count and an optional distributor store, plus a no-data row when the list is empty. Tapping a
 * row and tapping the row's button both report to the adapter listener, and the button call also
 * passes the button view. Status codes decide the status text's colour and whether a finished
 * image replaces the status text.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.StoreOrderBean;

public class StoreOrderAdapter extends BaseRecyclerAdapter<StoreOrderBean.ListBean> {

    public StoreOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                viewHolder = new StoreOrderHolder(inflater.inflate(R.layout.order_item_store_order, parent, false));
                break;
            default:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreOrderHolder) ((StoreOrderHolder) holder).onBind(position);
    }

    private class StoreOrderHolder extends BaseViewHolder {

        public TextView from, status, title, buyer, orderMoney, nums, time, button, storeName;
        public ImageView image;
        /**
         * Order bound to this holder; the click listeners use it to look up its current index.
         */
        private StoreOrderBean.ListBean order;
        private ImageView finishedImage;

        public StoreOrderHolder(View view) {
            super(view);
            from = (TextView) view.findViewById(R.id.tv_from);
            status = (TextView) view.findViewById(R.id.tv_status);
            image = (ImageView) view.findViewById(R.id.iv);
            title = (TextView) view.findViewById(R.id.tv_title);
            buyer = (TextView) view.findViewById(R.id.tv_buyer);
            orderMoney = (TextView) view.findViewById(R.id.tv_order_money);
            nums = (TextView) view.findViewById(R.id.tv_nums);
            time = (TextView) view.findViewById(R.id.tv_time);
            button = (TextView) view.findViewById(R.id.tv_btn);
            storeName = (TextView) view.findViewById(R.id.tv_store_name);
            finishedImage = getViewById(R.id.iv_finished);

            // Tapping anywhere on the row reports only the index, while tapping the button reports
            // the button and the index. indexOf yields -1 if the order is no longer in items.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(items.indexOf(order));
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(button, items.indexOf(order));
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            order = items.get(position);
            status.setText(order.getStatus().getTxt());
            from.setText(order.getIdentity().getTxt());
            buyer.setText("买家名称：" + order.getContactName());
            // Only the first order item's image is shown, so orderItem must hold at least one
            // entry.
            ImageLoader.getInstance().displayFit(order.getOrderItem().get(0).getImg() + "!360px", image);
            title.setText("订单编号：" + order.getSn());
            orderMoney.setText("¥" + order.getTotalFee());
            time.setText("下单时间:" + order.getCreated());
            updateStatus(order.getStatus());
            // Sums the amounts of all order items. Example: amounts 2 and 3 show "5".
            int n = 0;
            for (StoreOrderBean.ListBean.OrderItemBean item : order.getOrderItem()) {
                n += item.getAmount();
            }
            nums.setText("" + n);
            // The distributor line is hidden when the store name is null or empty, but its text is
            // set either way.
            if(TextUtils.isEmpty(order.getDistributorStore())) {
                storeName.setVisibility(View.GONE);
            } else {
                storeName.setVisibility(View.VISIBLE);
            }
            storeName.setText("分销商-"+order.getDistributorStore());
        }

        /**
         * Status 600 uses the sub_content_color text colour and every other code uses del. Status
         * 500 hides the status text and shows the finished image instead. Both views are set on
         * every bind, so recycled rows stay consistent.
         */
        private void updateStatus(StoreOrderBean.ListBean.StatusBean statusBean) {
            String s = statusBean.getStatus();
            status.setTextColor("600".equals(s) ? getColorById(R.color.sub_content_color) : getColorById(R.color.del));
            status.setVisibility("500".equals(s) ? View.GONE : View.VISIBLE);
            finishedImage.setVisibility("500".equals(s) ? View.VISIBLE : View.GONE);
            // The button also carries the order as its tag.
            button.setTag(order);
        }
    }
}
