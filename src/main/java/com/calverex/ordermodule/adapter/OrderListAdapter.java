/*
 * Lists orders, one row per order, and shows a single no-data row through view type 0 when the
 * list is empty. Each order row shows its number, the total quantity summed over its items, the
 * total fee, the creation text and a horizontal strip of goods images. On every bind the row
 * builds a new GoodsAdapter, fills it with the order's items and hands it the outer listener. As a
 * result, clicks on a goods image and clicks on the pay button reach the same listener, each with
 * its own arguments.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;

import java.util.ArrayList;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderListBean.ListBean> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
            case 1:
                return new OrderViewHolder(inflater.inflate(R.layout.order_after_sale_item, parent, false));
        }
        return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).onBind(position);
        }
    }

    private class OrderViewHolder extends BaseViewHolder implements View.OnClickListener {

        private OrderListBean.ListBean order;

        private TextView snText;
        private TextView stateText;
        private RecyclerView imageList;
        private TextView countText;
        private TextView priceText;
        private TextView payButton;

        private GoodsAdapter goodsAdapter;

        public OrderViewHolder(View view) {
            super(view);
            snText = (TextView) getViewById(R.id.tv_order_sn);
            stateText = (TextView) getViewById(R.id.tv_state);
            imageList = (RecyclerView) getViewById(R.id.rv_img);
            countText = (TextView) getViewById(R.id.tv_count);
            priceText = (TextView) getViewById(R.id.tv_price);
            payButton = (TextView) getViewById(R.id.tv_pay);

            // Goods images scroll sideways inside the row.
            imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            payButton.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            order = items.get(position);
            order = items.get(position);
            snText.setText("订单编号：" + order.getSn());

            // Adds up the amount of every item, so items with 2 and 3 give a total of 5; an order
            // with no items shows 0.
            int amount = 0;
            for (OrderListBean.ListBean.OrderItemBean entity : order.getOrderItem()) {
                amount += entity.getAmount();
            }

            countText.setText("共 " + amount + " 件商品");
            priceText.setText("¥" + order.getTotalFee());
            stateText.setText(order.getCreated());
            // The order is kept on the button so a handler can read it from the view.
            payButton.setTag(order);
            // A new adapter on every bind keeps a recycled row from showing the goods of the order
            // it showed before.
            goodsAdapter = new GoodsAdapter(context);
            goodsAdapter.addItems(order.getOrderItem());
            // Goods image clicks go to the order list's listener.
            goodsAdapter.setListener(listener);
            imageList.setAdapter(goodsAdapter);

        }

        @Override
        public void onClick(View v) {
            // Only a tv_pay click with a listener set reaches the listener; it passes the order
            // and its index from indexOf, which is -1 if the order is gone.
            int id = v.getId();
            if (id == R.id.tv_cancel) {
                if (null != listener) {
                }
            } else if (id == R.id.tv_pay && null != listener) {
                listener.onItemClick(order, items.indexOf(order));
            }
        }

        /**
         * 单个订单里商品的图片的 adapter
         */

        class GoodsAdapter extends BaseRecyclerAdapter<OrderListBean.ListBean.OrderItemBean> {

            public GoodsAdapter(Context context) {
                super(context);
                // Starts with an empty list, which addItems then fills with the order's items.
                items = new ArrayList<>();
            }


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(inflater.inflate(R.layout.order_item_img_holder, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof GoodsViewHolder) {
                    ((GoodsViewHolder) holder).onBind(position);
                }
            }

            class GoodsViewHolder extends BaseViewHolder {

                private OrderListBean.ListBean.OrderItemBean orderItem;

                private ImageView imageView;
                private TextView titleText;

                public GoodsViewHolder(View itemView) {
                    super(itemView);
                    imageView = (ImageView) getViewById(R.id.img);
                    titleText = (TextView) getViewById(R.id.text);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null !=listener) {
                                // Sends the goods item and its position in this strip, not the
                                // order's position in the outer list.
                                listener.onItemClick(orderItem,getAdapterPosition());
                            }
                        }
                    });
                }

                @Override
                public void onBind(int position) {
                    super.onBind(position);
                    orderItem = items.get(position);
                    ImageLoader.getInstance().displayImage(context, orderItem.getImg() + "!360px", imageView);
                    // The title text is set only when the strip holds one item, and the view is
                    // hidden in both branches.
                    if (items.size() == 1) {
                        titleText.setText(items.get(0).getTitle());
                        titleText.setVisibility(View.GONE);
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
