/*
 * Renders orders as cards. Each card shows the order number, the first item's image and title, the
 * buyer, the total, the item count, the order time and a status label, plus an optional action
 * button. The button's text depends on the status code and on whether the list is seller-side or
 * buyer-side. Clicks on a card or its button go to the adapter's listener as the clicked view,
 * with the order as its tag, so the listener can tell them apart by view id and by button text.
 * TraditionOrderListFragment relies on those exact button texts to pick its action.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RoundImageView;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.TraditionOrderBean;

public class TraditionOrderAdapter extends BaseRecyclerAdapter<TraditionOrderBean.ListBean>{
    /**
     * Decides between applySaleStatus and applyBuyerStatus for every row, and stays fixed for the
     * adapter's lifetime.
     */
    private boolean isSale;

    public TraditionOrderAdapter(Context context,boolean isSale) {
        super(context);
        this.isSale=isSale;
    }

    /**
     * Returns 1 as the base adapter's empty count. onCreateViewHolder pairs with this: view type 0
     * and any unlisted type inflate no_data_layout, and only type 1 inflates an order card.
     */
    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType){
            case 0:
                viewHolder=new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout,parent,false));
                break;
            case 1:
                viewHolder=new TraditionOrderViewHolder(inflater.inflate(R.layout.order_item_region_order,parent,false));
                break;
            default:
                viewHolder=new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout,parent,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only order cards are bound; no-data rows keep their inflated layout unchanged.
        if (holder instanceof TraditionOrderViewHolder){
            ((TraditionOrderViewHolder) holder).onBind(position);
        }
    }
    /**
     * Holds the card's views and the order last bound, which onClick attaches to the clicked view.
     */
    private class TraditionOrderViewHolder extends BaseViewHolder implements View.OnClickListener {
        //订单编号
        public TextView orderNumView;
        //订单状态
        public TextView statusView;
        //商品图片
        public RoundImageView imageView;
        //商品标题
        public TextView titleView;
        //买家
        public TextView buyerView;
        //合计
        public TextView sumView;
        //价格
        public TextView priceView;
        //商品件数
        public TextView countView;
        //下单时间
        public TextView orderTimeView;
        //订单状态按钮
        public TextView statusButton;
        //传统订单bean
        private TraditionOrderBean.ListBean order;



        public TraditionOrderViewHolder(View itemView) {
            super(itemView);
            orderNumView = (TextView) itemView.findViewById(R.id.tv_order_num);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            imageView = (RoundImageView) itemView.findViewById(R.id.iv);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            buyerView = (TextView) itemView.findViewById(R.id.tv_buyer);
            sumView = (TextView) itemView.findViewById(R.id.tv_sum);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            orderTimeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            statusButton = (TextView) itemView.findViewById(R.id.tv_status_btn);
            // The holder listens to both the button and the whole card; onClick does not
            // distinguish them, and the listener does so by view id.
            statusButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            order = items.get(position);
            orderNumView.setText("订单编号："+order.getSn());

            // Assumes every order has at least one item; get(0) throws IndexOutOfBoundsException
            // on an empty item list.
            TraditionOrderBean.ListBean.OrderItemBean  itemBean = order.getOrderItem().get(0);
            //第一个商品是订单第一个列表中的商品信息
            ImageLoader.getInstance().displayFit(itemBean.getImg()+"!360px", imageView);
            titleView.setText(itemBean.getTitle());

            buyerView.setText("买家名称："+order.getContactName());
            priceView.setText("¥"+ order.getTradeTotalFee());

            // The count is the sum of every item's amount, not the number of items: amounts 2 and
            // 3 give 5.
            int amount = 0;
            for (TraditionOrderBean.ListBean.OrderItemBean item : order.getOrderItem()){
                amount += item.getAmount();
            }

            String s = "共 "+amount+" 件商品";
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            // The span covers the fixed indices 1 to 3 of s. For amount 12 the string is 共 12 件商品
            // and the coloured part is the space and both digits; for amount 5 it is the space,
            // the 5 and the following space.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.del)), 1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            countView.setText(builder);
            //下单时间
            orderTimeView.setText("下单时间："+order.getCreated());

            //处理订单状态
            if (isSale){
                // getStatus().getStatus() must be non-null, because a switch on a null String
                // throws NullPointerException.
                applySaleStatus(order.getStatus().getStatus());
            } else {
                applyBuyerStatus(order.getStatus().getStatus());
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // The order is attached as the view's tag because the listener receives the view,
                // not the order; TraditionOrderListFragment.onItemClick reads it back with getTag.
                v.setTag(order);
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        //买家状态显示逻辑
        private void applyBuyerStatus(String orderStatus) {
            // Hidden first on every bind, so a recycled card never keeps a button from another
            // order; only the cases below that need it turn it back on. For a code that is not
            // listed, only this reset happens, and statusView keeps its previous text.
            statusButton.setVisibility(View.GONE);

            switch (orderStatus){
                case "200":
                    // Case 200 has no break: it shows 立即付款 and then falls through, so its label is
                    // set to 待付款 like codes 201 to 300.
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText("立即付款");
                case "201":
                case "202":
                case "203":
                case "300":
                    statusView.setText("待付款");
                    break;
                case "403":
                case "500":
                case "501":
                    statusView.setText("待收货");
                    break;
                case "411":
                case "400":
                case "401":
                    statusView.setText("待发货");
                    break;
                case "402":
                    statusView.setText("部分发货");
                    break;
                case "600":
                case "601":
                    // Completed orders show 物流信息 in both the buyer and seller views.
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText("物流信息");
                    statusView.setText("已完成");
                    break;
                case "700":
                case "705":
                    statusView.setText("已关闭");
                    break;
            }
        }

        //卖家状态显示逻辑
        private void applySaleStatus(String orderStatus) {
            // Same reset as in applyBuyerStatus. Here three codes each show a button and then fall
            // through into the label of the case below them.
            statusButton.setVisibility(View.GONE);

            switch (orderStatus){
                case "200":
                case "201":
                case "202":
                case "203":
                case "300":
                    statusView.setText("待付款");
                    break;
                case "411":
                    // Example: 411 shows the 发货 button and falls through to the 待发货 label, while
                    // 400 and 401 get the same label with no button.
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText("发货");
                case "400":
                case "401":
                    statusView.setText("待发货");
                    break;
                case "412":
                    // 412 likewise shows 发货 and falls through to the 部分发货 label it shares with
                    // 402.
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText("发货");
                case "402":
                    statusView.setText("部分发货");
                    break;
                case "501":
                    // 501 shows 物流信息 and falls through to 待收货, so among 403, 500 and 501 only 501
                    // gets a button; on the buyer side, 501 gets no button at all.
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText("物流信息");
                case "403":
                case "500":
                    statusView.setText("待收货");
                    break;
                case "600":
                case "601":
                    statusButton.setVisibility(View.VISIBLE);
                    statusButton.setText("物流信息");
                    statusView.setText("已完成");
                    break;
                case "700":
                case "705":
                    statusView.setText("已关闭");
                    break;
            }
        }
    }
}
