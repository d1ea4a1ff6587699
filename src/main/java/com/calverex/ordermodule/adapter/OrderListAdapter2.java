/*
 * Renders an order list. Each row shows the order number, status text and colour, a horizontal
 * strip of goods images, the total item count, a price line and one action button, and a no-data
 * row covers the empty case. onBind stores the order and builds a fresh nested OrderItemAdapter
 * that shares the same listener. updateActionButton and updatePriceTime then set the button and
 * the price/time area from the status code. Codes 110 to 113 are treated as presale, and their
 * prices and dates come from the order's ext JSON parsed into OrderPreSellBean. Whole-row taps,
 * the pay button and goods images all report to the shared listener.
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
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.OrderPreSellBean;

import java.util.List;

/**
 * 订单列表Adapter
 */
public class OrderListAdapter2 extends BaseRecyclerAdapter<OrderListBean.ListBean> {

    public OrderListAdapter2(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType){
            case 1:
                viewHolder = new OrderViewHolder(inflater.inflate(R.layout.order_item_holder, parent, false));
                break;
            case 0:
            // View type 0 and any unknown type share the no-data layout.
            default:
                viewHolder =  new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data holder has nothing to bind, so only order rows are bound.
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).onBind(position);
        }
    }

    //订单列表ViewHolder
    private class OrderViewHolder extends BaseViewHolder implements View.OnClickListener {

        //头部内容定义
        private TextView snView;
        private TextView stateView;

        //商品列表定义
        private RecyclerView imageList;
        //总计价格定义
        private TextView countView;
        private TextView sumView;
        private TextView priceView;
        //底部定义
        private TextView payButton;
        private TextView cancelButton;
        //预售订单提示
        private TextView timeView;

        //当前绑定的OrderItem
        private OrderListBean.ListBean order;
        //商品Adapter
        private OrderItemAdapter orderItemAdapter;

        public OrderViewHolder(View itemView) {
            super(itemView);

            snView = getViewById(R.id.tv_order_sn);
            stateView = getViewById(R.id.tv_state);
            imageList = getViewById(R.id.rv_img);
            countView = getViewById(R.id.tv_count);
            sumView = getViewById(R.id.tv_sum);
            priceView = getViewById(R.id.tv_price);
            payButton = getViewById(R.id.tv_pay);
            cancelButton = getViewById(R.id.tv_cancel);
            timeView = getViewById(R.id.tv_time);

            // The layout manager is set once per holder, and the horizontal orientation makes the
            // goods images scroll sideways inside the row. The adapter itself is replaced on every
            // bind.
            imageList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

            //Item的整体事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(listener!=null){
                       listener.onItemClick(getAdapterPosition());
                   }
                }
            });
            //底部操作按钮事件
            payButton.setOnClickListener(this);

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // The order field is read by the pay button tag, updatePriceTime and onClick, so it
            // must be assigned before any of them run.
            order = items.get(position);
            snView.setText("订单："+order.getSn());

            //计算商品数量
            List<OrderListBean.ListBean.OrderItemBean> orderItems = order.getOrderItem();
            // The count sums quantities, not entries. Items with amounts 2 and 3 give "共5件", and
            // an empty list gives "共0件".
            int count = 0;
            for(OrderListBean.ListBean.OrderItemBean item:orderItems){
                count+=item.getAmount();
            }
            countView.setText("共"+count+"件");
            //底部事件的order赋值
            payButton.setTag(order);
            //图片列表赋值
            orderItemAdapter = new OrderItemAdapter(context);
            // A new adapter is built on every bind, so a reused holder never shows goods from the
            // order it held before. Passing the outer listener sends image taps to the same
            // listener as the row.
            orderItemAdapter.addItems(order.getOrderItem());
            orderItemAdapter.setListener(listener);
            imageList.setAdapter(orderItemAdapter);

            OrderListBean.ListBean.StatusBean statusBean = order.getStatus();
            String status = statusBean.getStatus();
            stateView.setText(statusBean.getTxt());
            // Status "600" gets sub_content_color and every other status gets main_color. The
            // colour is reapplied on each bind because holders are reused.
            int colorId = "600".equals(status)? getColorById(R.color.sub_content_color):getColorById(R.color.main_color);
            stateView.setTextColor(colorId);
            // Both helpers read the status from the bound order, so they run only after order is
            // set above.
            updateActionButton(status);
            updatePriceTime();
        }

        /**
         * 更新日期和底部价格信息
         */
        private void updatePriceTime(){
            String status = order.getStatus().getStatus();
            //是否预售
            boolean isPre = ("110".equals(status)||"111".equals(status)||"112".equals(status)||"113".equals(status));
            if(isPre){
                timeView.setVisibility(View.VISIBLE);
                // ext is a JSON string, parsed again on each bind, that supplies the presale
                // prices and time windows.
                OrderPreSellBean ext  = JsonUtils.fromJson(order.getExt(),OrderPreSellBean.class);
                if("110".equals(status)){
                    //如果是待付定金
                    sumView.setText("待付定金：");
                    priceView.setText("¥"+ext.getDepositPrice());
                    // Each timestamp gets "000" appended as text before formatting, so
                    // "1600000000" becomes "1600000000000", a thousand times the value. The start
                    // and stop dates are joined with "-".
                    timeView.setText("待付定金:"+ DateUtils.formatDotDate(ext.getPresellStartAt()+"000")+"-"+DateUtils.formatDotDate(ext.getPresellStopAt()+"000"));
                }else{
                    sumView.setText("待付尾款：");
                    priceView.setText("¥"+ext.getFinalPrice());
                    timeView.setText("待付尾款:"+DateUtils.formatDotDate(ext.getFinalStartAt()+"000")+"-"+DateUtils.formatDotDate(ext.getFinalStopAt()+"000"));
                }
            }else{
                // Non-presale orders hide the time line and show the trade total fee, so 99.00
                // appears as "¥99.00".
                timeView.setVisibility(View.GONE);
                sumView.setText("订单金额：");
                priceView.setText("¥"+order.getTradeTotalFee());
            }
        }

        private void updateActionButton(String status){

            switch (status){
                case "100":
                    payButton.setText(getStringById(R.string.order_to_pay));
                    payButton.setVisibility(View.VISIBLE);
                    break;
                case "501":
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText(getStringById(R.string.order_comment));
                    break;
                case "400":
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText(getStringById(R.string.order_confirm_receive));
                    break;
                // 110 reuses the same pay text as 100. 111 has no case, so it takes the default
                // branch and the button is hidden.
                case "110":
                    //预售－待付定金
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText(getStringById(R.string.order_to_pay));
                    break;
                case "112":
                case "113":
                    //预售－待付尾款
                    payButton.setVisibility(View.VISIBLE);
                    // Uses literal text rather than a string resource, padded with a space on each
                    // side.
                    payButton.setText(" 去支付 ");
                    break;

                case "200":
                case "300":
                case "301":
                case "302":
                case "600":
                    // These statuses hide the button. The buy-again text set here stays hidden.
                    payButton.setVisibility(View.GONE);
                    payButton.setText(getStringById(R.string.order_buy_again));
                    break;
                default:
                    payButton.setVisibility(View.GONE);
                    break;
            }
            // The cancel button is hidden for every status.
            cancelButton.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Both branches send the clicked view and the order's index found with
            // items.indexOf(order), not the adapter position. If the order is no longer in items,
            // the index is -1.
            int id = v.getId();
            if(id == R.id.tv_cancel){
                if(listener!=null){
                    listener.onItemClick(v,items.indexOf(order));
                }
            }else if(id==R.id.tv_pay){
                if(listener!=null){
                    listener.onItemClick(v,items.indexOf(order));
                }
            }
        }


        /**
         * Nested adapter for one order's goods images. It keeps its own inherited items list, and
         * receives its listener through setListener and its context through the constructor.
         */
        class OrderItemAdapter extends BaseRecyclerAdapter<OrderListBean.ListBean.OrderItemBean>{

            public OrderItemAdapter(Context context) {
                super(context);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new OrderItemImageViewHolder(inflater.inflate(R.layout.order_item_img_holder, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof OrderItemImageViewHolder) {
                    ((OrderItemImageViewHolder) holder).onBind(position);
                }
            }

            class OrderItemImageViewHolder extends BaseViewHolder {

                private ImageView imageView;
                private TextView titleView;

                private OrderListBean.ListBean.OrderItemBean currentItem;

                public OrderItemImageViewHolder(View itemView) {
                    super(itemView);
                    imageView = getViewById(R.id.img);
                    titleView = getViewById(R.id.text);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                // Reports the bound goods item with its position inside this
                                // strip, not the order's position in the outer list.
                                listener.onItemClick(currentItem,getAdapterPosition());
                            }
                        }
                    });
                }

                @Override
                public void onBind(int position) {
                    super.onBind(position);
                    currentItem = items.get(position);
                    ImageLoader.getInstance().displayImage(context,currentItem.getImg()+"!360px",imageView);
                    // With exactly one goods item its title is shown under the image, and with two
                    // or more the titles are hidden. Visibility is set both ways because holders
                    // are reused.
                    if(items.size()==1){
                        //如果只有一张图片
                        titleView.setText(items.get(0).getTitle());
                        titleView.setVisibility(View.VISIBLE);
                    }else{
                        //如果有多张图片
                        titleView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }



}
