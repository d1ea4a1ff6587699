/*
 * Renders one order's detail as a single RecyclerView list: a header row with status and
 * consignee, one row per ordered good, and a closing totals row. Until an order is supplied, the
 * list holds only a no-data row. setDetail stores the order bean and refreshes the whole list, and
 * every holder reads that shared detail field when it is bound rather than keeping its own copy.
 * The totals row has a regular form and a presale form, picked from the order type, and each form
 * hosts a nested log list driven by OrderLogAdapter. Status codes from the bean decide which
 * texts, visibilities and click targets appear.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.OrderDetailBean;
import com.calverex.ordermodule.data.bean.OrderPreSellBean;

public class OrderDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Order being shown. Null means nothing has been supplied yet, which collapses the list to the
     * single no-data row. All inner holders read this field directly at bind time.
     */
    private OrderDetailBean detail;

    public OrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One row per order item, plus the info header and the totals footer. Example: 3 items
        // give 5 rows, at positions 0 to 4.
        return detail == null ? 1 : detail.getOrderItem().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the no-data row, 2 is the header at position 0, 3 is the footer at position
        // size+1, and 1 is every goods row between them. With 3 items, position 4 is type 3 and
        // positions 1 to 3 are type 1.
        return detail == null ? 0 : (position == 0 ? 2 : position == detail.getOrderItem().size() + 1 ? 3 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The footer layout depends on detail.getType(): only the exact string "normal" gets
        // TotalHolder, and any other value gets PresellTotalHolder. Reading detail here works
        // because getItemViewType returns 0 while detail is null, so type 3 is only requested once
        // a detail is set.
        return viewType == 2 ? new InfoHolder(inflater.inflate(R.layout.order_detail_info_holder, parent, false)) :
                viewType == 3 ? ("normal".equals(detail.getType()) ? new TotalHolder(inflater.inflate(R.layout.order_detail_total_holder, parent, false)) :
                        new PresellTotalHolder(inflater.inflate(R.layout.order_detail_presell_total_holder, parent, false))) :
                        viewType == 1 ? new GoodsHolder(inflater.inflate(R.layout.order_detail_item_goods_holder, parent, false)) :
                                new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is handed to the holder, which pulls its data from detail using the adapter
        // position.
        if (holder instanceof BaseViewHolder) ((BaseViewHolder) holder).onBind(position);
    }

    /**
     * Replaces the order and redraws everything, because the row count, the row types and the
     * footer form all derive from detail. Passing null returns the list to the no-data row.
     */
    public void setDetail(OrderDetailBean detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    /**
     * Header row showing the order status, a status message, the update time and the consignee's
     * contact details.
     */
    private class InfoHolder extends BaseViewHolder {

        public TextView status, logistics, orderTime, name, phone, address;
        private TextView orderInfo;

        public InfoHolder(View view) {
            super(view);
            status = (TextView) view.findViewById(R.id.tv_status);
            logistics = (TextView) view.findViewById(R.id.tv_logistics_info);
            orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            name = (TextView) view.findViewById(R.id.tv_name);
            phone = (TextView) view.findViewById(R.id.tv_phone);
            address = (TextView) view.findViewById(R.id.tv_address);

            orderInfo = getViewById(R.id.tv_order_info);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            status.setText(detail.getStatus().getTxt());
            bindStatus(detail.getStatus().getStatus());
            name.setText(detail.getConsignee().getContactName());
            // The contact phone goes through ApkInstaller.maskPhone before display, while name and
            // address are shown as given.
            phone.setText(ApkInstaller.maskPhone(detail.getConsignee().getContactPhone()));
            address.setText(detail.getConsignee().getAddress());
        }

        /**
         * Sets the status message area for a status code. All three views are reset to their
         * default visibility first, because a recycled holder may still carry the layout of a
         * previous status. The status must not be null, since a switch on a null String throws
         * NullPointerException.
         */
        private void bindStatus(String status) {
            logistics.setVisibility(View.VISIBLE);
            orderTime.setVisibility(View.VISIBLE);
            orderInfo.setVisibility(View.GONE);
            switch (status) {
                case "100":
                    logistics.setText("您已提交订单，请及时付款！");
                    break;
                // Deposit-pending presale: the logistics line and the time are hidden, and
                // orderInfo shows the deposit payment window parsed from the ext JSON.
                case "110":
                    logistics.setVisibility(View.GONE);
                    orderTime.setVisibility(View.GONE);
                    orderInfo.setVisibility(View.VISIBLE);
                    OrderPreSellBean ext = JsonUtils.fromJson(detail.getExt(), OrderPreSellBean.class);
                    // Appending "000" to each timestamp scales it by 1000 as text, so 1700000000
                    // becomes 1700000000000 before it reaches DateUtils.formatDate.
                    orderInfo.setText("定金支付时间：" + DateUtils.formatDate(ext.getPresellStartAt() + "000") + "至" + DateUtils.formatDate(ext.getPresellStopAt() + "000") + "\n您已提交订单，请及时付款");
                    break;
                case "111":
                    logistics.setText("您已支付定金，请等待支付尾款！");
                    break;
                // Codes 112 and 113 share one branch, which shows the final-payment window from
                // the same ext JSON.
                case "112":
                case "113":
                    logistics.setVisibility(View.GONE);
                    orderTime.setVisibility(View.GONE);
                    orderInfo.setVisibility(View.VISIBLE);
                    OrderPreSellBean ext2 = JsonUtils.fromJson(detail.getExt(), OrderPreSellBean.class);
                    orderInfo.setText("尾款支付时间：" + DateUtils.formatDate(ext2.getFinalStartAt() + "000") + "至" + DateUtils.formatDate(ext2.getFinalStopAt() + "000") + "\n您已支付定金，请及时支付尾款！");
                    break;
                case "200":
                    logistics.setText("订单确认中,请等待审核");
                    break;
                case "300":
                case "301":
                case "302":
                    logistics.setText("您的订单已支付，厂商备货中。");
                    break;
                // Only these three codes make the logistics line clickable. The click reports the
                // header's adapter position to the adapter listener.
                case "400":
                case "500":
                case "501":
                    logistics.setText("查看物流信息，请点击查看详情");
                    logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onItemClick(getAdapterPosition());
                        }
                    });
                    break;
                // Any code not listed above falls here and is shown as a closed transaction.
                default:
                    logistics.setText("交易已关闭");
                    break;
            }
            // The update time is written for every status, including those whose branch hid the
            // view.
            orderTime.setText(detail.getUpdated());
        }
    }

    /**
     * Row for one ordered good. Adapter positions 1 to size map to list indexes 0 to size-1.
     */
    private class GoodsHolder extends BaseViewHolder {

        public ImageView image;
        public TextView title, price, style, count;
        private OrderDetailBean.OrderItemBean item;

        public GoodsHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            price = (TextView) view.findViewById(R.id.tv_price);
            style = (TextView) view.findViewById(R.id.tv_style);
            count = (TextView) view.findViewById(R.id.tv_count);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Subtracts 1 because position 0 is the header row, so position 1 is the first order
            // item.
            item = detail.getOrderItem().get(position - 1);
            // The "!360px" suffix is appended to the image URL, which is then loaded into the
            // ImageView using the adapter's context.
            ImageLoader.getInstance().displayImageByUrl(OrderDetailAdapter.this.context, item.getImg() + "!360px", image);
            title.setText(item.getTitle());
            price.setText("¥" + item.getPrice());
            count.setText("x" + item.getAmount());
            style.setText("规格：" + item.getSpec());
        }
    }

    /**
     * Footer for normal orders: the fee breakdown plus a nested list of order log entries.
     */
    private class TotalHolder extends BaseViewHolder implements View.OnClickListener {

        public TextView totalPrice, freightPrice, discountPrice, payPrice;
        public RelativeLayout linkLayout, phoneLayout;
        public RecyclerView logList;
        private OrderLogAdapter logAdapter;
        private TextView subsidy;
        private TextView install;

        public TotalHolder(View view) {
            super(view);
            totalPrice = (TextView) view.findViewById(R.id.tv_total_price);
            freightPrice = (TextView) view.findViewById(R.id.tv_freight_price);
            discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
            payPrice = (TextView) view.findViewById(R.id.tv_pay_price);
            subsidy = getViewById(R.id.tv_subsides_price);

            linkLayout = (RelativeLayout) view.findViewById(R.id.rl_link);
            phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_link_phone);
            logList = (RecyclerView) view.findViewById(R.id.rv_log);
            linkLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);

            // The nested log list gets its own layout manager and adapter once per holder; later
            // binds only swap the items.
            logList.setLayoutManager(new LinearLayoutManager(context));
            logAdapter = new OrderLogAdapter(context);
            logList.setAdapter(logAdapter);

            install = getViewById(R.id.tv_install_price);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            totalPrice.setText("¥" + detail.getGoodsTotalFee());
            freightPrice.setText("¥" + detail.getFreightFee());
            // Promotion and subsidy fees are shown with a leading minus sign, and the other fees
            // without one.
            discountPrice.setText("-¥" + detail.getPromotionFee());
            payPrice.setText("¥" + detail.getTradeTotalFee());
            install.setText("¥" + detail.getInstallFee());
            subsidy.setText("-¥" + detail.getSubsidyFee());
            // Feeds the order's log entries to the nested adapter on every bind, so a recycled
            // footer shows the current order's log.
            logAdapter.setItems(detail.getLog());
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_link) {
            } else if (id == R.id.rl_link_phone) {
            }
        }
    }

    /**
     * Footer for presale orders: the same fee rows as the normal footer, plus deposit and
     * final-payment amounts parsed from the ext JSON.
     */
    private class PresellTotalHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView totalPrice, freightPrice, discountPrice, payPrice;
        private TextView total, deposit, finalLabel, freight, discount, pay, waitPay, waitFinal;
        private TextView depositPrice, finalPrice;
        private RelativeLayout linkLayout, phoneLayout, discountLayout;
        private RecyclerView logList;
        private OrderLogAdapter logAdapter;
        private TextView subsidy;
        private TextView waitPayPrice;
        private LinearLayout finalPriceLayout;
        private TextView waitFinalPrice, install;

        public PresellTotalHolder(View view) {
            super(view);
            total = (TextView) view.findViewById(R.id.tv_total);
            totalPrice = (TextView) view.findViewById(R.id.tv_total_price);
            deposit = (TextView) view.findViewById(R.id.tv_deposit);
            depositPrice = (TextView) view.findViewById(R.id.tv_deposit_price);
            finalLabel = (TextView) view.findViewById(R.id.tv_final);
            finalPrice = (TextView) view.findViewById(R.id.tv_final_price);
            freight = (TextView) view.findViewById(R.id.tv_freight);
            freightPrice = (TextView) view.findViewById(R.id.tv_freight_price);
            discount = (TextView) view.findViewById(R.id.tv_discount);
            discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
            discountLayout = (RelativeLayout) view.findViewById(R.id.rl_discount);
            pay = (TextView) view.findViewById(R.id.tv_pay);
            payPrice = (TextView) view.findViewById(R.id.tv_pay_price);
            waitPay = (TextView) view.findViewById(R.id.tv_wait_pay);
            waitPayPrice = (TextView) view.findViewById(R.id.tv_wait_pay_price);
            linkLayout = (RelativeLayout) view.findViewById(R.id.rl_link);
            phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_link_phone);
            logList = (RecyclerView) view.findViewById(R.id.rv_log);
            linkLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);

            logList.setLayoutManager(new LinearLayoutManager(context));
            logAdapter = new OrderLogAdapter(context);
            logList.setAdapter(logAdapter);

            subsidy = getViewById(R.id.tv_subsides_price);
            finalPriceLayout = getViewById(R.id.ll_final_price);
            waitFinal = getViewById(R.id.tv_wait_pay_final);
            waitFinalPrice = getViewById(R.id.tv_wait_pay_final_price);

            install = getViewById(R.id.tv_install_price);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            totalPrice.setText("¥" + detail.getGoodsTotalFee());
            freightPrice.setText("¥" + detail.getFreightFee());
            discountPrice.setText("-¥" + detail.getPromotionFee());
            payPrice.setText("¥" + detail.getTradeTotalFee());
            install.setText("¥" + detail.getInstallFee());
            subsidy.setText("-¥" + detail.getSubsidyFee());
            logAdapter.setItems(detail.getLog());

            // ext is parsed on every bind. The deposit and final amounts come only from this
            // parsed bean, not from the order's own fields.
            OrderPreSellBean preSellBean = JsonUtils.fromJson(detail.getExt(), OrderPreSellBean.class);
            depositPrice.setText("¥" + preSellBean.getDepositPrice());
            finalPrice.setText("¥" + preSellBean.getFinalPrice());
            String status = detail.getStatus().getStatus();
            // Three outcomes: 110 or 600 show the deposit as due and hide the final row; 111, 112
            // or 113 show the deposit as paid and the final payment as due; any other code shows
            // both as paid. Example: status 112 shows the final row, with the final price labelled
            // as still to pay.
            if ("110".equals(status) || "600".equals(status)) {//待付定金
                waitPay.setText("待付定金：");
                waitPayPrice.setText("¥" + preSellBean.getDepositPrice());
                // Hiding finalPriceLayout here, and showing it in the other branches, keeps a
                // recycled holder consistent.
                finalPriceLayout.setVisibility(View.GONE);
            } else if ("111".equals(status) || "112".equals(status) || "113".equals(status)) {
                waitPay.setText("已付定金：");
                waitPayPrice.setText("¥" + preSellBean.getDepositPrice());
                waitFinal.setText("待付尾款：");
                waitFinalPrice.setText("¥" + preSellBean.getFinalPrice());
                finalPriceLayout.setVisibility(View.VISIBLE);
            } else {
                waitPay.setText("已付定金：");
                waitPayPrice.setText("¥" + preSellBean.getDepositPrice());
                waitFinal.setText("已付尾款：");
                waitFinalPrice.setText("¥" + preSellBean.getFinalPrice());
                finalPriceLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_link) {
            } else if (id == R.id.rl_link_phone) {
            }
        }
    }

    /**
     * Adapter for the log list inside the footer. As an inner class it can read the outer detail
     * field, which the copy action uses.
     */
    private class OrderLogAdapter extends BaseRecyclerAdapter<OrderDetailBean.LogBean> {

        public OrderLogAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the log layout.
            return new LogHolder(inflater.inflate(R.layout.order_item_log_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseViewHolder) ((BaseViewHolder) holder).onBind(position);
        }

        private class LogHolder extends BaseViewHolder {

            private TextView text, copyButton;

            public LogHolder(View view) {
                super(view);
                text = (TextView) getViewById(R.id.tv);
                copyButton = (TextView) getViewById(R.id.tv_copy);
                // Copies the order's sn, not the log line's text, to the clipboard, then shows a
                // toast confirming the copy.
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApkInstaller.copyToClipboard(detail.getSn());
                        ToastUtils.showLong(LogHolder.this.getStringById(R.string.order_has_copy_to_clip));
                    }
                });
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                // Only the first log row shows the copy button. Setting GONE for the other rows
                // matters because holders are recycled.
                copyButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);   //第一条显示
                // Each row reads as title, a colon, then txt. Example: title "A" with txt "B"
                // shows "A:B".
                text.setText(items.get(position).getTitle() + ":" + items.get(position).getTxt());
            }
        }
    }
}
