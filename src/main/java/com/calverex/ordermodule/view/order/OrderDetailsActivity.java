/*
 * Shows one order's details, either from the seller's side or the buyer's side as chosen by
 * isSale, and offers the order actions allowed for its status. initView reads the launch extras
 * and builds the presenter. initData binds the views and the three lists. loadData asks the
 * presenter for the order, and the OrderDetailsView callbacks then fill the screen or react to an
 * action's result. orderDetails and the package adapter's selected tab are shared state: onSuccess
 * sets them, and the click handlers and button logic read them. The two bottom buttons are
 * dispatched by their caption text, so the captions the status methods set also decide what each
 * button does.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.OrderDetailsBean;
import com.calverex.ordermodule.view.LogisticsInfoActivity;
import com.calverex.ordermodule.view.RefundReasonActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the ARouter path "/order/orderDetail" and acting as the OrderDetailsView that
 * OrderDetailsPresenter reports to; both id and is_sale may be supplied by start() or by a route.
 */
@Route(path = "/order/orderDetail")
public class OrderDetailsActivity extends BaseActivity implements OrderDetailsView {
    /**
     * initView overwrites both fields from the Intent extras "id" and "is_sale", which are the
     * keys start() writes.
     */
    @Autowired(name = "id")
    String orderId;
    @Autowired(name = "is_sale")
    boolean isSale;

    private View container;
    private ImageView ivGoodsMore;
    private TextView tvStatus;
    private View bottomContainer;
    private TextView tvBtn1;
    private TextView tvBtn2;
    /**
     * Created in initView with the isSale flag, so it exists before loadData first calls it.
     */
    private OrderDetailsPresenter presenter;
    /**
     * Null until the first onSuccess and replaced on each reload; the contact popup and the bottom
     * buttons read the current copy.
     */
    private OrderDetailsBean orderDetails;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private RecyclerView rvPackage;
    private RecyclerView rvGoods;
    private TextView tvPayment;
    private TextView tvMessage;
    private TextView tvGoodsTotal;
    private TextView tvDiscountTotal;
    private TextView tvTotalPrice;
    private RecyclerView rvLog;
    private OrderDetailsGoodsAdapter goodsAdapter;
    private OrderLogAdapter logAdapter;
    private TextView tvLink;
    private TextView tvSubsides;
    private TextView tvInstallTotal;
    private TextView tvAboutParts;
    /**
     * Its selected tab chooses the goods list and, in the partly shipped states, the bottom
     * buttons.
     */
    private DeliveryAdapter packageAdapter;

    /**
     * Writes the extras under the same keys initView reads back, so callers of this helper and
     * ARouter routes take the same path.
     */
    public static void start(Context context, String id, boolean isSale) {
        Intent i = new Intent(context, OrderDetailsActivity.class);
        i.putExtra("id", id);
        i.putExtra("is_sale", isSale);
        context.startActivity(i);
    }

    /**
     * A missing is_sale extra defaults to false, which gives the buyer view.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        isSale = intent.getBooleanExtra("is_sale", false);
        presenter = new OrderDetailsPresenter(this, isSale);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_details_activity_layout;
    }

    /**
     * The activity itself is the click listener for tvLink, tvBtn1, tvBtn2, ivGoodsMore and
     * tvAboutParts, and all five clicks are handled in onViewClick.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        container = findViewById(R.id.container);
        tvStatus = findViewById(R.id.tv_status);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvLink = findViewById(R.id.tv_link);
        tvLink.setOnClickListener(this);
        tvAddress = findViewById(R.id.tv_address);

        rvPackage = findViewById(R.id.rv_package);
        // Packages show as a horizontal tab strip above the goods list.
        rvPackage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        packageAdapter = new DeliveryAdapter(this);
        rvPackage.setAdapter(packageAdapter);

        rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new OrderDetailsGoodsAdapter(this);
        rvGoods.setAdapter(goodsAdapter);
        // The goods list does not take part in nested scrolling, so it moves with the enclosing
        // page; the log list below is set up the same way.
        rvGoods.setNestedScrollingEnabled(false);

        tvPayment = findViewById(R.id.tv_payment);
        tvMessage = findViewById(R.id.tv_message);
        tvGoodsTotal = findViewById(R.id.tv_goods_total);
        tvDiscountTotal = findViewById(R.id.tv_discount_total);
        tvTotalPrice = findViewById(R.id.tv_total_price);

        rvLog = findViewById(R.id.rv_log);
        rvLog.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new OrderLogAdapter(this);
        rvLog.setAdapter(logAdapter);
        rvLog.setNestedScrollingEnabled(false);

        bottomContainer = findViewById(R.id.bottom_container);
        
        tvBtn1 = findViewById(R.id.tv_btn1);
        tvBtn1.setOnClickListener(this);
        tvBtn2 = findViewById(R.id.tv_btn2);
        tvBtn2.setOnClickListener(this);

        ivGoodsMore = findViewById(R.id.iv_goods_more);
        ivGoodsMore.setOnClickListener(this);
        
        tvSubsides = findViewById(R.id.tv_subsides);
        tvAboutParts = findViewById(R.id.tv_about_parts);
        tvAboutParts.setOnClickListener(this);
        tvInstallTotal = findViewById(R.id.tv_install_total);
    }

    /**
     * container is the area the status view covers while it shows loading or error.
     */
    @Override
    protected View getStatusTargetView() {
        return container;
    }

    /**
     * The bottom bar is hidden before each request, so the previous status's buttons cannot be
     * tapped until onSuccess picks new ones. onCancelResult and onRefreshData also call this
     * method to reload.
     */
    @Override
    protected void loadData() {
        bottomContainer.setVisibility(View.GONE);
        presenter.loadOrderDetails(orderId);
    }

    /**
     * Sorts clicks by view id; both bottom buttons go to onButtonClick because their meaning
     * depends on the caption.
     */
    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_btn1 || id == R.id.tv_btn2) {
            onButtonClick(view);
        } else if (id == R.id.tv_link) {
            // Asks for confirmation before opening the dialer with the consignee's phone from the
            // loaded orderDetails.
            new TipPopup.Builder(this).setTitleText("联系客户")
                    .setMessageText("拨打" + orderDetails.getConsignee().getContactPhone())
                    .setConfirmText("确认拨打")
                    .setListener(new TipPopup.TipListener() {
                        @Override
                        public void onConfirm() {
                            Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + orderDetails.getConsignee().getContactPhone()));
                            // Starts the dialer activity with FLAG_ACTIVITY_NEW_TASK.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        } else if (id == R.id.iv_goods_more) {
            // The selected state means expanded. For example, on the first tap selected becomes
            // true and setCollapsed(false) shows every item; the next tap collapses the list
            // again.
            ivGoodsMore.setSelected(!ivGoodsMore.isSelected());
            goodsAdapter.setCollapsed(!ivGoodsMore.isSelected());
        } else if (id == R.id.tv_about_parts) {
            // Opens the parts page for this order, passing isNew=false.
            ARouter.getInstance()
                    .build("/goods/parts")
                    .withString("id", orderId)
                    .withBoolean("isNew", false)
                    .navigation();
        }
    }

    /**
     * Matches the caption exactly against the strings set by showBuyerStatus, showSellerStatus and
     * updateDeliveryButtons. A caption with no case does nothing, so a changed caption string must
     * be changed here too.
     */
    private void onButtonClick(View view) {
        String text = ((TextView) view).getText().toString();
        switch (text) {
            case "申请退款":
                new TipPopup.Builder(this).setTitleText("申请退款")
                        .setMessageText("您是否要申请退款")
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onConfirm() {
                                RefundReasonActivity.start(OrderDetailsActivity.this, orderDetails.getId(), true);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
            case "确认收货":
                new TipPopup.Builder(this).setTitleText("确认入库")
                        .setMessageText("您是否确认收到货？")
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onConfirm() {
                                // Sends the id of the package tab that is selected now, so receipt
                                // is confirmed for that one package.
                                presenter.modifyOrderInfo(orderDetails.getId(), packageAdapter.getSelectedDelivery().getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
            case "物流信息":
                LogisticsInfoActivity.launchWithTradition(this, orderDetails.getId(), true);
                break;
            case "取消订单":
                new TipPopup.Builder(this)
                        .setTitleText("取消订单")
                        .setMessageText("您确认取消该订单吗？")
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onConfirm() {
                                presenter.cancelOrder(orderDetails.getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
            case "立即付款":
                // Payment is keyed by the trade id, not by the order id the other actions use.
                presenter.payOrder(orderDetails.getTradeId());
                break;
            case "发货":
                OrderSendActivity.start(this, orderDetails.getId());
                break;
            case "补货":
                // Uses the launch orderId, while the other actions use orderDetails.getId().
                presenter.replenishStock(orderId);
                break;
        }
    }

    /**
     * The expand icon is shown only for more than five goods: six items show it and five hide it.
     */
    private void updateMoreButton(List<OrderDetailsBean.ParcelGoodsBean> list) {
        if (list.size() > 5) {
            ivGoodsMore.setVisibility(View.VISIBLE);
        } else {
            ivGoodsMore.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the page load: it shows full-screen loading on the status view. onBusy shows the
     * lighter showLoading indicator used for actions.
     */
    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    /**
     * Fills every section from the result. The package adapter must be filled before the goods
     * list, the status methods and updateMoreButton, because all of them read getSelectedDelivery.
     */
    @Override
    public void onSuccess(BaseBean<OrderDetailsBean> data) {
        orderDetails = data.getResult();
        
        OrderDetailsBean.StatusBean status = orderDetails.getStatus();
        OrderDetailsBean.ConsigneeBean consignee = orderDetails.getConsignee();
        tvName.setText(consignee.getContactName());
        tvPhone.setText(consignee.getContactPhone());
        tvAddress.setText(consignee.getAddress());
        
        // setItems resets the selection to the first package on every reload.
        packageAdapter.setItems(orderDetails.getOrderItem().getDelivery());
        packageAdapter.notifyDataSetChanged();
        // The tab strip appears only when there are two or more packages; with one package it
        // stays hidden.
        if (packageAdapter.getItemCount() > 1) {
            rvPackage.setVisibility(View.VISIBLE);
        } else {
            rvPackage.setVisibility(View.GONE);
        }
        
        goodsAdapter.setItems(packageAdapter.getSelectedDelivery().getList());
        goodsAdapter.notifyDataSetChanged();
        
        try {
            // The payment type holds JSON whose "txt" field is the shown text. If parsing fails,
            // the exception is printed and tvPayment keeps its previous text.
            JSONObject jsonObject = new JSONObject(orderDetails.getPaymentType());
            String pay = jsonObject.getString("txt");
            tvPayment.setText("交易方式：" + pay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        String postscript = orderDetails.getPostscript();
        // A null or empty postscript hides the message line.
        if (!TextUtils.isEmpty(postscript)) {
            tvMessage.setText("留言：" + postscript);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        
        tvGoodsTotal.setText("¥" + orderDetails.getGoodsTotalFee());
        tvDiscountTotal.setText("-¥" + orderDetails.getPromotionFee());
        tvSubsides.setText("-¥" + orderDetails.getSubsidyFee());
        tvTotalPrice.setText("¥" + orderDetails.getTradeTotalFee());
        
        logAdapter.setItems(orderDetails.getLog());
        logAdapter.notifyDataSetChanged();
        
        // Picks which status table sets the status text and the bottom buttons.
        if (isSale) {
            showSellerStatus(status.getStatus());
        } else {
            showBuyerStatus(status.getStatus());
        }
        // Bases the expand icon on the goods of the package that is selected now.
        updateMoreButton(packageAdapter.getSelectedDelivery().getList());
        tvInstallTotal.setText("¥" + orderDetails.getInstallFee());
        hideStatus();
    }

    /**
     * Hides the bar, both buttons and tvAboutParts before the switch, so a status with no case
     * shows no bar, and tvStatus keeps whatever text it had. Status "200" adds the two buttons and
     * then falls through to the shared status text; "201", "203" and "300" get the same text with
     * no buttons.
     */
    private void showBuyerStatus(String status) {
        bottomContainer.setVisibility(View.GONE);
        tvBtn1.setVisibility(View.GONE);
        tvBtn2.setVisibility(View.GONE);
        tvAboutParts.setVisibility(View.GONE);
        
        switch (status) {
            case "200":
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn1.setText("立即付款");
                tvBtn2.setText("取消订单");
                bottomContainer.setVisibility(View.VISIBLE);
                // falls through
            case "201":
            case "203":
            case "300":
                tvStatus.setText("待付款");
                break;
            case "411":
            case "400":
            case "401":
                tvStatus.setText("待发货");
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn1.setText("申请退款");
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            // In this status the buttons depend on the package, so updateDeliveryButtons picks
            // them from the selected tab.
            case "402":
                tvStatus.setText("部分发货");
                updateDeliveryButtons(packageAdapter.getSelectedDelivery());
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            // Shows the receipt and logistics buttons, then falls into "501", which sets only the
            // status text.
            case "500":
            case "403":
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn1.setText("确认收货");
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn2.setText("物流信息");
                bottomContainer.setVisibility(View.VISIBLE);
                // falls through
            case "501":
                tvStatus.setText("待收货");
                break;
            case "600":
            case "601":
                tvStatus.setText("已完成");
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn1.setText("物流信息");
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            case "700":
            case "705":
                tvStatus.setText("已关闭");
                break;
        }
    }

    /**
     * Uses the same reset as the buyer table. "411" adds the ship and restock buttons, then takes
     * the text of "400"/"401". "412" takes its buttons from the selected package, then the text of
     * "402". "501" adds a logistics button, then the text of "500"/"403".
     */
    private void showSellerStatus(String status) {
        bottomContainer.setVisibility(View.GONE);
        tvBtn1.setVisibility(View.GONE);
        tvBtn2.setVisibility(View.GONE);
        tvAboutParts.setVisibility(View.GONE);
        
        switch (status) {
            case "202":
            case "203":
            case "200":
            case "201":
            case "300":
                tvStatus.setText("待付款");
                break;
            case "411":
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn1.setText("发货");
                tvBtn2.setText("补货");
                bottomContainer.setVisibility(View.VISIBLE);
                // falls through
            case "400":
            case "401":
                tvStatus.setText("待发货");
                break;
            case "412":
                updateDeliveryButtons(packageAdapter.getSelectedDelivery());
                bottomContainer.setVisibility(View.VISIBLE);
                // falls through
            case "402":
                tvStatus.setText("部分发货");
                break;
            case "501":
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn1.setText("物流信息");
                bottomContainer.setVisibility(View.VISIBLE);
                // falls through
            case "500":
            case "403":
                tvStatus.setText("待收货");
                break;
            case "600":
            case "601":
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn1.setText("物流信息");
                bottomContainer.setVisibility(View.VISIBLE);
                tvStatus.setText("已完成");
                break;
            case "700":
            case "705":
                tvStatus.setText("已关闭");
                break;
        }
    }

    /**
     * After a cancel it reloads the order, which hides the bar again, and posts event 55 with
     * "pay" on EventBus.
     */
    @Override
    public void onCancelResult(BaseBean<String> data) {
        ToastUtils.showLong(data.getMsg());
        hideLoading();
        loadData();
        EventBus.getDefault().post(new EventMessage(55, "pay"));
    }

    /**
     * Opens "/car/pay" with the pay data serialized into "data" and four flags set to true.
     */
    @Override
    public void onPayDataLoaded(BaseBean<PayDataBean> data) {
        ToastUtils.showLong(data.getMsg());
        hideLoading();
        ARouter.getInstance()
                .build("/car/pay")
                .withBoolean("refresh_num", true)
                .withBoolean("from_order", true)
                .withSerializable("data", data.getResult())
                .withBoolean("from_tradition", true)
                .withBoolean("from_details", true)
                .navigation();
    }

    /**
     * Posts event 56. onRefreshData reloads on what == 56, so if that event is delivered back to
     * this activity, the page refreshes after receipt is confirmed.
     */
    @Override
    public void onInfoUpdated(BaseBean<String> data) {
        hideLoading();
        ToastUtils.showLong(data.getMsg());
        EventBus.getDefault().post(new EventMessage(56));
    }

    /**
     * Posts event 50. When the result's status is 1, it opens the purchase list with the returned
     * ids.
     */
    @Override
    public void onStockAppended(BaseBean<AppendStockBean> data) {
        hideLoading();
        ToastUtils.showLong(data.getMsg());
        EventBus.getDefault().post(new EventMessage(50));
        if (data.getResult().getStatus() == 1) {
            ARouter.getInstance().build("/car/purchaselist")
                    .withSerializable("ids", (Serializable) data.getResult().getIds())
                    .navigation();
        }
    }

    /**
     * Only dismisses the loading indicator.
     */
    @Override
    public void onStockError(String msg, int code) {
        hideLoading();
    }

    /**
     * Flag 1 swaps the page to the status view's error state; any other flag only dismisses the
     * loading indicator and leaves the screen as it was.
     */
    @Override
    public void onFailure(String msg, int flag) {
        if (flag == 1) {
            statusView.showError();
        } else {
            hideLoading();
        }
    }

    /**
     * Chooses the buttons from the package id. For "-1", the seller gets ship and restock and the
     * buyer gets logistics. For "-2", both get logistics. For any other id, the seller gets
     * logistics and the buyer gets confirm-receipt and logistics. The bottom bar's visibility is
     * left to the caller.
     */
    private void updateDeliveryButtons(OrderDetailsBean.DeliveryBean bean) {
        tvBtn1.setVisibility(View.GONE);
        tvBtn2.setVisibility(View.GONE);
        switch (bean.getId()) {
            case "-1":
                if (isSale) {
                    tvBtn1.setVisibility(View.VISIBLE);
                    tvBtn2.setVisibility(View.VISIBLE);
                    tvBtn1.setText("发货");
                    tvBtn2.setText("补货");
                } else {
                    tvBtn1.setVisibility(View.VISIBLE);
                    tvBtn1.setText("物流信息");
                }
                break;
            case "-2":
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn1.setText("物流信息");
                break;
            default:
                if (isSale) {
                    tvBtn1.setVisibility(View.VISIBLE);
                    tvBtn1.setText("物流信息");
                } else {
                    tvBtn1.setVisibility(View.VISIBLE);
                    tvBtn2.setVisibility(View.VISIBLE);
                    tvBtn1.setText("确认收货");
                    tvBtn2.setText("物流信息");
                }
                break;
        }
    }

    /**
     * Reloads only for 4, 5, 56 or 57; any other value is ignored.
     */
    @Override
    protected void onRefreshData(int what, Object obj) {
        if (what == 4 || what == 5 || what == 56 || what == 57) {
            loadData();
        }
    }


    /**
     * The package tab adapter. It keeps a list of flags that runs alongside items, with at most
     * one flag true, and that flag marks the package whose goods are shown.
     */
    class DeliveryAdapter extends BaseRecyclerAdapter<OrderDetailsBean.DeliveryBean> {

        private List<Boolean> selected;

        public DeliveryAdapter(Context context) {
            super(context);
        }

        @Override
        public void setItems(List<OrderDetailsBean.DeliveryBean> items) {
            // Builds a fresh flag list on every call, so an earlier tab choice is dropped. The
            // first item is marked, and an empty list leaves nothing selected.
            selected = new ArrayList<>();
            super.setItems(items);
            for (int i = 0; i < items.size(); i++) {
                selected.add(i == 0);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackageViewHolder(inflater.inflate(R.layout.order_tradition_package_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PackageViewHolder h = (PackageViewHolder) holder;
            h.onBind(position);
        }

        /**
         * Returns the first flagged item, or null if nothing is flagged, which happens when the
         * list is empty.
         */
        public OrderDetailsBean.DeliveryBean getSelectedDelivery() {
            OrderDetailsBean.DeliveryBean deliveryBean = null;
            for (int i = 0; i < items.size(); i++) {
                if (selected.get(i)) {
                    deliveryBean = items.get(i);
                    break;
                }
            }
            return deliveryBean;
        }
        
        public class PackageViewHolder extends BaseViewHolder {

            private TextView title;
            private View line;

            public PackageViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv);
                line = itemView.findViewById(R.id.line);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick();
                    }
                });
            }

            /**
             * NO_POSITION means the holder has no adapter position at the moment, so the tap is
             * ignored. Otherwise exactly this index is flagged, and the goods list, buttons and
             * expand icon switch to the tapped package.
             */
            private void onItemClick() {
                int selectedPos = getAdapterPosition();
                if (selectedPos == RecyclerView.NO_POSITION) {
                    return;
                }
                
                for (int i = 0; i < selected.size(); i++) {
                    selected.set(i, selectedPos == i);
                }
                OrderDetailsBean.DeliveryBean bean = items.get(selectedPos);
                goodsAdapter.setItems(bean.getList());
                goodsAdapter.notifyDataSetChanged();
                notifyDataSetChanged();

                updateDeliveryButtons(bean);
                updateMoreButton(bean.getList());
                // Clears the icon's selected state for the new package's goods list.
                ivGoodsMore.setSelected(false);
            }

            /**
             * The selected tab draws its title at size 14 through ApkInstaller.toTextSize and
             * shows its underline; the other tabs use size 13 with the underline hidden.
             */
            @Override
            public void onBind(int position) {
                OrderDetailsBean.DeliveryBean bean = items.get(position);
                title.setText(bean.getName());
                if (selected.get(position)) {
                    title.setTextSize(ApkInstaller.toTextSize(context, 14.0F));
                    line.setVisibility(View.VISIBLE);
                } else {
                    title.setTextSize(ApkInstaller.toTextSize(context, 13.0F));
                    line.setVisibility(View.GONE);
                }
            }
        }
    }
}
