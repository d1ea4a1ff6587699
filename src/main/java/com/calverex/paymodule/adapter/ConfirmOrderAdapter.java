/*
 * Builds the order-confirmation list for a checkout screen. Before any settlement is supplied it
 * shows a single no-data row; after that it shows an address row at position 0 and one
 * order-details row at position 1. The detail row depends on orderType: "3" gives a deposit-stage
 * presale row, "112" a balance-payment row fed by PreSellSettleBean, and any other value a
 * standard row fed by SettleBean. The hosting screen pushes coupon, subsidy, logistics, freight
 * and summary state through setters into adapter fields, which the holders read when they bind;
 * several setters re-render row 1 with notifyItemChanged. Each detail row nests a GoodsAdapter
 * that lists the goods lines with per-item install switches and install-fee calculation.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.bean.PresellBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.DecimalCalculator;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.widget.SwitchButton;
import com.calverex.paymodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The holders are inner classes, so they read and write these fields directly; a change made by
 * one holder, such as the subsidy toggle, is seen by every later bind.
 */
public class ConfirmOrderAdapter extends BaseRecyclerAdapter {
    /**
     * Selects the detail row: "3" picks the deposit presale layout, "112" the balance layout, and
     * anything else the standard layout.
     */
    private String orderType = "";
    /**
     * These three strings are read when row 1 binds, so the placeholder text is what the row shows
     * until the setters below store a choice.
     */
    private String freightFee = "0.00";
    private String logisticsText = "请选择";
    private String companyText = "请选择";
    /**
     * Also serves as the coupon state: the two placeholder strings mean no coupon applies, and any
     * other value is taken as the fee amount and shown highlighted.
     */
    private String couponText = "暂无优惠券";
    /**
     * Every ItemHolder and PresellBalanceHolder constructor appends its message box here, so the
     * list grows by one each time such a holder is created.
     */
    private List<EditText> messageInputs;
    /**
     * Recomputed from zero each time a PresellHolder binds, and it stays 0 until then.
     */
    private double totalDepositPrice = 0;//定金的总价格
    private double totalFinalPrice = 0;//尾款的总价格
    /**
     * A string amount added into the discount total; "0" means no coupon.
     */
    private String couponFee = "0";
    /**
     * The subsidy actually applied, set by updateSubsidy; empty, "0" and "0.00" are all treated as
     * none when deciding whether to show the subsidy card.
     */
    private String subsidyFee = "0.00";
    /**
     * Starts checked; tapping the subsidy row in either detail holder toggles it, and each bind
     * restores it onto the icon.
     */
    private boolean subsidySelected = true;
    private SettleBean.InstallBean install;
    /**
     * Derived from install by refreshInstallState; the holder constructors read these flags once
     * to set up the install tip.
     */
    private boolean installAvailable;
    private int installStatus;
    private boolean fullInstall;
    /**
     * Replaced on each detail-row bind: it is flattened from settle for standard and deposit rows,
     * or set to preSettle's list for balance rows.
     */
    private List<SettleBean.ListBean.UseBean> useList;

    /**
     * Install summary texts written by updateGoodsSummary and shown only by the standard row.
     */
    private String priceSummary = "¥0.00";
    private String goodsSummary = "总计";
    private TextView totalView;
    private SettleBean settle;
    private PreSellSettleBean preSettle;
    /**
     * Points at the label of whichever ItemHolder or PresellHolder was constructed last;
     * setLogisticsCompanyText writes there and does nothing before such a holder exists.
     */
    private TextView logisticsCompanyView;

    public ConfirmOrderAdapter(Context context, String orderType) {
        super(context);
        messageInputs = new ArrayList<>();
        this.orderType = orderType;
        // Null becomes "", so the orderType.equals call in AddressHolder cannot throw.
        if (this.orderType == null) {
            this.orderType = "";
        }
    }

    /**
     * Returns the deposit total from the latest PresellHolder bind; it is 0 before that row binds
     * and for other order types.
     */
    public double getTotalDepositPrice() {
        return totalDepositPrice;
    }

    /**
     * @param settle 结算
     */
    public void setSettle(SettleBean settle) {
        // The install block is read at once, so call this before the RecyclerView creates row 1; a
        // holder built earlier keeps the install tip it was set up with.
        this.settle = settle;
        install = settle.getInstall();
        refreshInstallState();
    }

    /**
     * @param preSettle 预售结算
     */
    public void setPreSettle(PreSellSettleBean preSettle) {
        // Works like setSettle but for the balance flow; if either settle or preSettle is
        // non-null, getItemCount reports two rows.
        this.preSettle = preSettle;
        install = preSettle.getInstall();
        refreshInstallState();
    }

    /**
     * Maps the install status: null or 0 means no per-item install; 1 means store-wide install,
     * with fullInstall set and per-item install off; 2 means per-item install is offered. Any
     * other status leaves installAvailable as it was, and fullInstall is only ever set to true.
     */
    private void refreshInstallState() {
        if (install == null) {
            installAvailable = false;
        } else {
            installStatus = install.getStatus();
            switch (installStatus) {
                case 0:
                    installAvailable = false;
                    break;
                case 1:
                    installAvailable = false;
                    fullInstall = true;
                    break;
                case 2:
                    installAvailable = true;
                    break;
            }
        }
    }

    public List<SettleBean.ListBean.UseBean> getUseList() {
        return useList;
    }

    /**
     * 根据优惠券信息设置优惠券文字
     */
    public void updateCouponState(List<SettleBean.CouponBean> couponBeen) {
        // Only picks the placeholder text; couponFee is left untouched and the list is not
        // notified, so the text appears at the next bind of row 1.
        couponText = couponBeen.size() > 0 ? "请选择" : "暂无优惠券";
    }

    /**
     * Null resets to "请选择" and a zero fee; otherwise the fee string becomes the display text,
     * which the next bind shows as "已优惠:¥" followed by the fee.
     */
    public void setCoupon(SettleBean.CouponBean coupon) {
        if (coupon == null) {
            couponText = "请选择";
            couponFee = "0";
        } else {
            couponFee = coupon.getFee();
            couponText = couponFee;
        }
    }

    public String getCouponFee() {
        return couponFee;
    }

    public boolean isSubsidySelected() {
        return subsidySelected;
    }

    public String getSubsidyFee() {
        return subsidyFee;
    }

    /**
     * "0.00" is one of the values the bind treats as no subsidy, so whether the card shows then
     * depends only on the settlement's balance.
     */
    public void resetSubsidyFee() {
        subsidyFee = "0.00";
    }

    /**
     * Writes straight to the view rather than to a field, so no later bind sets this text again.
     */
    public void setLogisticsCompanyText(String text) {
        if (logisticsCompanyView != null) {
            logisticsCompanyView.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        // One placeholder row until a settlement arrives, then exactly two rows: address and order
        // details.
        return settle == null && preSettle == null ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With data, position 0 is always the address row (type 2). Position 1 is type 3 for
        // orderType "3", type 4 for "112" and type 1 otherwise; for example, orderType "" gives
        // type 1 and an ItemHolder.
        return settle == null && preSettle == null ? 0 :
                position == 0 ? 2 : "3".equals(orderType) ? 3 : "112".equals(orderType) ? 4 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 to 4, which here means type 0 when no data is present,
        // inflates the no-data layout.
        return viewType == 2 ? new AddressHolder(inflater.inflate(R.layout.car_confirm_order_select_address_holder, parent, false))
                : viewType == 1
                ? new ItemHolder(inflater.inflate(R.layout.car_confirm_order_item_holder, parent, false))
                : viewType == 3
                ? new PresellHolder(inflater.inflate(R.layout.car_comfirm_order_item_presell, parent, false))
                : viewType == 4
                ? new PresellBalanceHolder(inflater.inflate(R.layout.car_comfirm_order_item_presell_balance_holder, parent, false))
                : new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A non-empty payload only refreshes the logistics texts of a standard row, and other
        // holders ignore payloads; the notifyItemChanged calls in this class pass no payload, so
        // they take the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).refreshLogisticsInfo();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            BaseViewHolder vHolder = (BaseViewHolder) holder;
            // The payload bind above replaces the base one, which hands holders the listener.
            vHolder.setListener(listener);
            vHolder.onBind(position);
        }
    }

    public SettleBean getSettle() {
        return settle;
    }

    /**
     * The address row at position 0. Taps reach the listener as onItemSelected except in the "112"
     * flow, where the add-address hint is also hidden.
     */
    private class AddressHolder extends BaseViewHolder {
        public RelativeLayout addressLayout;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView addAddressView;
        private List<SettleBean.AddressBean> addresses;

        public AddressHolder(View itemView) {
            super(itemView);
            addressLayout = getViewById(R.id.rl);
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !orderType.equals("112")) {
                        listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
            addressView = itemView.findViewById(R.id.tv_address);
            addAddressView = itemView.findViewById(R.id.tv_add_address);
            addAddressView.setVisibility("112".equals(orderType) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // settle takes priority; the else branch relies on preSettle being set, which holds
            // because this row only exists when one of the two is non-null.
            if (settle != null) {
                addresses = settle.getAddress();
                // Only the first address is shown; with none, the add-address view gets the prompt
                // text instead.
                if (addresses != null && addresses.size() > 0) {
                    SettleBean.AddressBean addressBean = addresses.get(0);
                    nameView.setText(addressBean.getContact_name());
                    phoneView.setText(ApkInstaller.formatPhone(addressBean.getContact_phone()));
                    addressView.setText(addressBean.getRegion());
                } else {
                    addAddressView.setText(getStringById(R.string.car_input_receive_info));
                }
            } else {

                nameView.setText(preSettle.getConsignee().getContactName());
                phoneView.setText(ApkInstaller.formatPhone(preSettle.getConsignee().getContactPhone()));
                addressView.setText(preSettle.getConsignee().getAddress());
            }


        }
    }

    /**
     * The standard order row: logistics, coupon, subsidy, message, install summary and the nested
     * goods list, all fed by settle.
     */
    private class ItemHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView shopView;
        public RecyclerView goodsRecycler;
        public TextView logisticsView;
        public TextView companySelView;
        public EditText messageEdit;
        public TextView discountPriceView;
        public TextView goodsPriceView;
        public TextView freightPriceView;
        public TextView discountPacPriceView;
        private GoodsAdapter goodsAdapter;
        private CardView subsidiesCard;
        private RelativeLayout subsidiesLayout;
        private TextView subsidiesTotalView;
        private TextView subsidiesView;
        private ImageView subsidiesIcon;
        private TextView installFeeView;
        private TextView installAmountView;
        private TextView installTipView;

        public ItemHolder(View view) {
            super(view);
            shopView = view.findViewById(R.id.tv_shop);
            logisticsView = view.findViewById(R.id.tv_logistics);
            logisticsView.setOnClickListener(this);
            // Overwrites the adapter-wide reference, so setLogisticsCompanyText now targets this
            // holder's label.
            logisticsCompanyView = getViewById(R.id.tv_logistics_company);
            companySelView = view.findViewById(R.id.tv_lgistics_company_sel);
            companySelView.setOnClickListener(this);
            messageEdit = view.findViewById(R.id.tv_message_content);
            discountPriceView = view.findViewById(R.id.tv_discount_price);
            discountPriceView.setOnClickListener(this);
            goodsPriceView = view.findViewById(R.id.tv_goods_price);
            freightPriceView = view.findViewById(R.id.tv_freight_price);
            discountPacPriceView = view.findViewById(R.id.tv_discount_pac_price);
            goodsRecycler = getViewById(R.id.rv_goods);
            goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
            messageInputs.add(messageEdit);

            subsidiesCard = getViewById(R.id.card_subsides);
            subsidiesLayout = getViewById(R.id.rl_subsides);
            subsidiesLayout.setOnClickListener(this);
            subsidiesTotalView = getViewById(R.id.tv_subsides_total);
            subsidiesView = getViewById(R.id.tv_subsides);
            subsidiesIcon = getViewById(R.id.iv_subsides);

            // Mirrors every edit into settle's message, so the text survives rebinding; the
            // setText at the end of onBind also passes through here and writes back the same
            // value.
            messageEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    settle.setMessage(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            installFeeView = getViewById(R.id.tv_install_fee);
            installAmountView = getViewById(R.id.tv_install_amount);
            installTipView = getViewById(R.id.tv_install_tip);

            // Evaluated once, at construction, from the state set by setSettle. It shows the
            // install text when per-item install is offered, a store-wide notice when fullInstall
            // is set, and otherwise collapses the tip to zero height. The cast requires the tip's
            // parent to be a RelativeLayout.
            if (installAvailable) {
                installTipView.setText(install.getTxt());
            } else {
                if (fullInstall) {
                    installTipView.setText("全场包安装");
                } else {
                    ViewGroup.LayoutParams layoutParams = installTipView.getLayoutParams();
                    RelativeLayout.LayoutParams relP = (RelativeLayout.LayoutParams) layoutParams;
                    relP.height = 0;
                    installTipView.setLayoutParams(relP);
                }
            }
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            installAmountView.setText(goodsSummary);
            installFeeView.setText(priceSummary);

            // Flattens the nested goods groups of settle into one list; for example, groups
            // [[a,b],[c]] give [a,b,c]. The shared useList field is replaced, not appended to.
            useList = new ArrayList<>();
            for (List<SettleBean.ListBean.UseBean> ubList : settle.getList().getUse()) {
                useList.addAll(ubList);
            }

            // A fresh GoodsAdapter is built on each bind and shares the outer listener, so switch
            // toggles reach the same callback as the row's own clicks.
            goodsAdapter = new GoodsAdapter(context);
            goodsAdapter.setListener(listener);
            goodsAdapter.addItems(useList);
            goodsRecycler.setAdapter(goodsAdapter);

            goodsPriceView.setText("¥" + settle.getGoodsTotalFee());
            freightPriceView.setText("+¥" + freightFee);
            logisticsView.setText(logisticsText);
            companySelView.setText(companyText);

            // The highlight starts at index 4, which is the "¥" after the five-character "已优惠:¥"
            // prefix; for fee "10" the colored part is "¥10".
            if ("暂无优惠券".equals(couponText) || "请选择".equals(couponText)) {
                discountPriceView.setTextColor(getColorById(R.color.weight_color));
                discountPriceView.setText(couponText);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已优惠:¥" + couponText);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ConfirmOrderAdapter.this.context.getResources().getColor(R.color.main_color)), 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountPriceView.setText(spannableStringBuilder);
            }
            // With no applied subsidy, the card shows only if the settlement carries a positive
            // balance, checked with subtract4 against "0". An applied subsidy always shows the
            // card and reads settle.getSubsidy().
            if (TextUtils.isEmpty(subsidyFee) || "0".equals(subsidyFee) || "0.00".equals(subsidyFee)) {
                if (settle.getSubsidy() == null || ArithmeticUtils.subtract4("" + settle.getSubsidy().getFee(), "0") <= 0) {
                    subsidiesCard.setVisibility(View.GONE);
                } else {
                    subsidiesCard.setVisibility(View.VISIBLE);
                    subsidiesTotalView.setText("¥" + settle.getSubsidy().getFee());
                    subsidiesView.setText("¥" + subsidyFee);
                    subsidiesIcon.setSelected(subsidySelected);
                }
            } else {
                subsidiesCard.setVisibility(View.VISIBLE);
                subsidiesTotalView.setText("¥" + settle.getSubsidy().getFee());
                subsidiesView.setText("¥" + subsidyFee);
                subsidiesIcon.setSelected(subsidySelected);
            }

            // Combines the general discount and couponFee, rounds the result to two places, then
            // adds subsidyFee when it is non-empty; the result is shown with a "-¥" prefix.
            double discount = ArithmeticUtils.add5(settle.getGeneralDiscount(), couponFee);
            String roundTwo = ArithmeticUtils.roundTwo(discount);
            if (!TextUtils.isEmpty(subsidyFee)) {
                discount = ArithmeticUtils.add4(roundTwo, subsidyFee, 2);
                roundTwo = ArithmeticUtils.roundTwo(discount);
            }
            discountPacPriceView.setText("-¥" + roundTwo);

            messageEdit.setText(settle.getMessage());
        }

        /**
         * Updates only the three logistics texts and leaves the goods list, coupon and subsidy
         * views as they are.
         */
        public void refreshLogisticsInfo() {
            freightPriceView.setText("¥" + freightFee);
            logisticsView.setText(logisticsText);
            companySelView.setText(companyText);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A tap on the subsidy row flips the icon, stores the new state in the
                // adapter-wide subsidySelected and reports the icon instead of the row, so the
                // listener sees iv_subsides. Without a listener, not even the toggle happens.
                if (v.getId() == R.id.rl_subsides) {
                    v = subsidiesIcon;
                    subsidiesIcon.setSelected(!subsidiesIcon.isSelected());
                    subsidySelected = subsidiesIcon.isSelected();
                }
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The deposit-stage row for orderType "3". It reads settle, not preSettle, and its goods list
     * gets no listener.
     */
    private class PresellHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView logisticsView;
        public TextView companySelView;
        private TextView shopView;
        private RecyclerView goodsRecycler;
        private GoodsAdapter goodsAdapter;
        private TextView earnMoneyView;
        private TextView tailMoneyView;

        public PresellHolder(View view) {
            super(view);
            logisticsView = view.findViewById(R.id.tv_logistics);
            logisticsView.setOnClickListener(this);
            logisticsCompanyView = getViewById(R.id.tv_logistics_company);
            companySelView = view.findViewById(R.id.tv_lgistics_company_sel);
            companySelView.setOnClickListener(this);

            shopView = view.findViewById(R.id.tv_shop);
            goodsRecycler = view.findViewById(R.id.rv_goods);
            earnMoneyView = view.findViewById(R.id.tv_earn_money);
            tailMoneyView = view.findViewById(R.id.tv_tail_money);
            goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            useList = new ArrayList<>();
            for (List<SettleBean.ListBean.UseBean> ubList : settle.getList().getUse()) {
                useList.addAll(ubList);
            }

            goodsAdapter = new GoodsAdapter(context);
            goodsAdapter.addItems(useList);
            goodsRecycler.setAdapter(goodsAdapter);

            // The totals are reset before summing, so repeated binds do not add up across binds.
            totalDepositPrice = 0;
            totalFinalPrice = 0;

            // Each item's ext JSON holds its presale final price. Following the formulas below,
            // price 100, final price 70 and amount 2 give a deposit of (100-70)*2 = 60 and a final
            // payment of 70*2 = 140.
            for (SettleBean.ListBean.UseBean useBean : useList) {
                PresellBean presellBean = JsonUtils.fromJson(useBean.getExt(), PresellBean.class);
                //	1.定金=amount*(price-final_price)
                //	2.amount*final_price
                double depositPrice = ArithmeticUtils.subtract4(useBean.getPrice(), presellBean.getFinalPrice());
                double finalPrice = ArithmeticUtils.multiply5(presellBean.getFinalPrice(), "" + useBean.getAmount());
                totalDepositPrice += (depositPrice * useBean.getAmount());
                totalFinalPrice += (finalPrice);
            }

            // totalView comes from setTotalView and is written without a null check, so it must be
            // set before this row binds. It gets the bare amount, while the row's own labels get a
            // "¥" prefix.
            totalView.setText(ArithmeticUtils.formatMoney(totalDepositPrice));
            earnMoneyView.setText("¥" + ArithmeticUtils.formatMoney(totalDepositPrice));
            tailMoneyView.setText("¥" + ArithmeticUtils.formatMoney(totalFinalPrice));
            logisticsView.setText(logisticsText);
            companySelView.setText(companyText);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * The balance-payment row for orderType "112", fed entirely by preSettle. Its logistics texts
     * come from preSettle's shipping data rather than the adapter fields, and those labels get no
     * click listeners.
     */
    private class PresellBalanceHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView logisticsView;
        public TextView companySelView;
        public EditText messageEdit;
        public TextView discountPriceView;
        public TextView earnestMoneyView;
        public TextView finalMoneyView;
        public TextView freightPriceView;
        public TextView discountPacPriceView;
        public RecyclerView goodsRecycler;
        private GoodsAdapter goodsAdapter;
        private CardView subsidiesCard;
        private RelativeLayout subsidiesLayout;
        private TextView subsidiesTotalView;
        private TextView subsidiesView;
        private ImageView subsidiesIcon;
        private TextView installFeeView;
        private TextView installAmountView;
        private TextView installTipView;

        public PresellBalanceHolder(View itemView) {
            super(itemView);
            goodsRecycler = itemView.findViewById(R.id.rv_goods);
            logisticsView = itemView.findViewById(R.id.tv_logistics);
            companySelView = itemView.findViewById(R.id.tv_lgistics_company_sel);
            messageEdit = itemView.findViewById(R.id.tv_message_content);
            discountPriceView = itemView.findViewById(R.id.tv_discount_price);
            discountPriceView.setOnClickListener(this);
            earnestMoneyView = itemView.findViewById(R.id.tv_earnest_money);
            finalMoneyView = itemView.findViewById(R.id.tv_final_money);
            freightPriceView = itemView.findViewById(R.id.tv_freight_price);
            discountPacPriceView = itemView.findViewById(R.id.tv_discount_pac_price);
            goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
            messageInputs.add(messageEdit);

            subsidiesCard = getViewById(R.id.card_subsides);
            subsidiesLayout = getViewById(R.id.rl_subsides);
            subsidiesLayout.setOnClickListener(this);
            subsidiesTotalView = getViewById(R.id.tv_subsides_total);
            subsidiesView = getViewById(R.id.tv_subsides);
            subsidiesIcon = getViewById(R.id.iv_subsides);

            installFeeView = getViewById(R.id.tv_install_fee);
            installAmountView = getViewById(R.id.tv_install_amount);
            installTipView = getViewById(R.id.tv_install_tip);

            // Uses the same construction-time install-tip logic as ItemHolder, driven by the state
            // that setPreSettle computed.
            if (installAvailable) {
                installTipView.setText(install.getTxt());
            } else {
                if (fullInstall) {
                    installTipView.setText("全场包安装");
                } else {
                    ViewGroup.LayoutParams layoutParams = installTipView.getLayoutParams();
                    RelativeLayout.LayoutParams relP = (RelativeLayout.LayoutParams) layoutParams;
                    relP.height = 0;
                    installTipView.setLayoutParams(relP);
                }
            }

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            installFeeView.setText("¥" + preSettle.getInstallFee());
            // Passing false turns off showInstallFee for this list. useList becomes preSettle's
            // own list object rather than a flattened list.
            goodsAdapter = new GoodsAdapter(context, false);
            useList = preSettle.getList();
            goodsAdapter.addItems(useList);
            goodsAdapter.setListener(listener);
            goodsRecycler.setAdapter(goodsAdapter);

            logisticsView.setText(preSettle.getShip().getType());
            companySelView.setText(preSettle.getShip().getName());

            earnestMoneyView.setText("¥" + preSettle.getDepositPrice());
            finalMoneyView.setText("¥" + preSettle.getFinalPrice());
            freightPriceView.setText("+¥" + preSettle.getShip().getFreightFee());

            if ("暂无优惠券".equals(couponText) || "请选择".equals(couponText)) {
                discountPriceView.setTextColor(getColorById(R.color.weight_color));
                discountPriceView.setText(couponText);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已优惠:¥" + couponText);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ConfirmOrderAdapter.this.context.getResources().getColor(R.color.main_color)), 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountPriceView.setText(spannableStringBuilder);
            }

            // Applies the same card rules as ItemHolder with the branches in a different order: a
            // non-zero applied subsidy shows the card; otherwise a null or non-positive balance
            // hides it.
            if (!TextUtils.isEmpty(subsidyFee) && !"0".equals(subsidyFee) && !"0.00".equals(subsidyFee)) {
                subsidiesCard.setVisibility(View.VISIBLE);
                subsidiesTotalView.setText("¥" + preSettle.getSubsidy().getFee());
                subsidiesView.setText("¥" + subsidyFee);
                subsidiesIcon.setSelected(subsidySelected);
            } else if (preSettle.getSubsidy() == null || ArithmeticUtils.subtract4("" + preSettle.getSubsidy().getFee(), "0") <= 0) {
                subsidiesCard.setVisibility(View.GONE);
            } else {
                subsidiesCard.setVisibility(View.VISIBLE);
                subsidiesTotalView.setText("¥" + preSettle.getSubsidy().getFee());
                subsidiesView.setText("¥" + subsidyFee);
                subsidiesIcon.setSelected(subsidySelected);
            }

            // The general discount is turned into text before add4; subsidyFee is then added the
            // same way as in ItemHolder.
            double discount = ArithmeticUtils.add4("" + preSettle.getGeneralDiscount(), couponFee, 2);
            String roundTwo = ArithmeticUtils.roundTwo(discount);
            if (!TextUtils.isEmpty(subsidyFee)) {
                discount = ArithmeticUtils.add4(roundTwo, subsidyFee, 2);
                roundTwo = ArithmeticUtils.roundTwo(discount);
            }
            discountPacPriceView.setText("-¥" + roundTwo);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Uses the same subsidy toggle as ItemHolder; both holders write the one shared
                // subsidySelected field.
                if (v.getId() == R.id.rl_subsides) {
                    v = subsidiesIcon;
                    subsidiesIcon.setSelected(!subsidiesIcon.isSelected());
                    subsidySelected = subsidiesIcon.isSelected();
                }
                listener.onItemClick(v, getAdapterPosition());
            }
        }


    }

    /**
     * The nested goods list inside a detail row. As an inner class of the outer adapter, it reads
     * install, installAvailable, fullInstall and orderType directly.
     */
    public class GoodsAdapter extends BaseRecyclerAdapter<SettleBean.ListBean.UseBean> {
        private boolean showInstallFee = true;
        /**
         * Captured on attach so refreshInstallFee can reach the holders of other rows; it stays
         * null until the adapter is attached.
         */
        private RecyclerView attachedRecycler;

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            attachedRecycler = recyclerView;
        }

        public GoodsAdapter(Context context, boolean showInstallFee) {
            super(context);
            this.showInstallFee = showInstallFee;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsHolder(inflater.inflate(R.layout.car_settle_good_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodsHolder) {
                GoodsHolder hd = (GoodsHolder) holder;
                hd.onBind(position);
            }
        }

        public class GoodsHolder extends BaseViewHolder implements SwitchButton.OnStateChangedListener {
            public ImageView goodsImage;
            public TextView titleText;
            public TextView specText;
            public TextView priceText;
            public TextView amountText;
            private SwitchButton installSwitch;
            private LinearLayout installLayout;
            private TextView installFeeText;
            private SettleBean.ListBean.UseBean useItem;


            public GoodsHolder(View itemView) {
                super(itemView);
                installLayout = itemView.findViewById(R.id.ll_install);
                installFeeText = itemView.findViewById(R.id.tv_install_fee);
                installSwitch = itemView.findViewById(R.id.swipe);

                goodsImage = itemView.findViewById(R.id.iv_image);
                titleText = itemView.findViewById(R.id.tv_title);
                specText = itemView.findViewById(R.id.tv_tag);
                priceText = itemView.findViewById(R.id.tv_price);
                amountText = itemView.findViewById(R.id.tv_ammount);

                installSwitch.setOnStateChangedListener(this);
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                // Every branch of this nested condition yields GONE, so the install row is hidden
                // whatever the install state.
                installLayout.setVisibility(installAvailable ? showInstallFee ? View.GONE : View.GONE : fullInstall ? View.GONE : View.GONE);

                // The bound item is kept so the switch callbacks can update its install flag
                // directly.
                useItem = items.get(position);

                ImageLoader.getInstance().displayImage(context, useItem.getImg() + "!360px", goodsImage);
                titleText.setText(useItem.getTitle());
                specText.setText("型号:" + useItem.getSpec());
                priceText.setText("¥" + useItem.getPrice());
                amountText.setText("x" + useItem.getAmount());

                installSwitch.setTag(useItem);
                installSwitch.setOpened(useItem.isInstalled());

                // Install fees are not computed in the deposit flow ("3"), and the switch
                // callbacks do not report to the listener there either.
                if (!"3".equals(orderType)) {
                    refreshInstallFee(useItem.isInstalled());
                }
            }

            /**
             * Does nothing unless an install block exists and this item is marked installed. It
             * sums price times amount over every installed item in this list. If the threshold
             * from getLowest exceeds that sum, getMin is split evenly across the installed items
             * (min 30 over 3 items gives 10.00 each). Otherwise this item pays its own subtotal
             * times rate / 100 (100 x 2 at rate 5 gives 10.00).
             */
            private void refreshInstallFee(boolean installed) {
                int installCount = 0;
                String totalFee = "0.00";
                String installFee;

                if (install != null) {   // 显示安装费
                    if (installed) {
                        for (SettleBean.ListBean.UseBean useBean : items) {
                            if (useBean.isInstalled()) {
                                ++installCount;
                                totalFee = DecimalCalculator.add2(totalFee, DecimalCalculator.multiply2("" + useBean.getPrice(), "" + useBean.getAmount(), 2), 2);
                            }
                        }

                        if (DecimalCalculator.greaterThan(install.getLowest(), totalFee)) {  //最低安装费
                            // installCount is at least 1 here, because the bound item is itself
                            // installed and is among items, so the divisor is never zero.
                            installFee = DecimalCalculator.divide2("" + install.getMin(), "" + installCount, 2);
                            for (int i = 0; i < items.size(); i++) {
                                RecyclerView.ViewHolder rowHolder = attachedRecycler == null ? null : attachedRecycler.findViewHolderForAdapterPosition(i);
                                if (items.get(i).isInstalled() && rowHolder instanceof GoodsHolder) {
                                    // Only rows currently laid out in this adapter's list are
                                    // updated here; other rows take the share when they bind.
                                    ((GoodsHolder) rowHolder).installFeeText.setText("¥" + installFee);
                                }
                            }
                        } else {
                            String installFeeP = DecimalCalculator.multiply2("" + useItem.getPrice(), "" + useItem.getAmount(), 2);
                            installFee = DecimalCalculator.multiply2(installFeeP, install.getRate(), 2);
                            installFee = DecimalCalculator.divide2(installFee, "100", 2);
                        }
                        // This holder's own label is set in both branches; the minimum branch has
                        // already pushed the same share to the other visible installed rows.
                        installFeeText.setText("¥" + installFee);
                    }
                }
            }

            @Override
            public void toggleToOn(SwitchButton view) {
                // Sets the item's flag and reports the item's index to the listener; indexOf finds
                // it by equals. The fee label is only recomputed when onBind runs again.
                installSwitch.setOpened(true);
                useItem.setInstalled(true);
                if (listener != null && !"3".equals(orderType)) {
                    listener.onItemClick(view, items.indexOf(useItem));
                }
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                useItem.setInstalled(false);
                installSwitch.setOpened(false);
                // Switching off clears this row's fee at once; the shares shown on other rows are
                // not recomputed here.
                installFeeText.setText("");
                if (listener != null && !"3".equals(orderType)) {
                    listener.onItemClick(view, items.indexOf(useItem));
                }
            }
        }

    }

    /**
     * Returns the live list, which holds one entry for each message holder created so far.
     */
    public List<EditText> getMessageInputs() {
        return messageInputs;
    }

    /**
     * 切换物流
     */
    public void setLogisticsText(String logistics) {
        // Triggers a full rebind of row 1 only in the settle flow; in the balance flow, row 1
        // shows preSettle's shipping data and does not read this field.
        logisticsText = logistics;
        if (settle != null) {
            notifyItemChanged(1);
        }
    }

    public void setCompanyText(String text) {
        // Stores the text without notifying the list; it appears at the next bind of row 1, for
        // example after setLogisticsText or setFreightFee.
        companyText = text;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
        if (settle != null) {
            notifyItemChanged(1);
        }
    }

    public void setTotalView(TextView totalView) {
        this.totalView = totalView;
    }


    /**
     * Does nothing when the balance is not positive, so subsidyFee keeps its previous value.
     * Otherwise the subsidy is totalPrice times the rate as a percentage, capped first by the
     * balance and then by totalPrice. For example, rate "5" on 200 gives 10, so a balance of "8"
     * yields "8". The list is not refreshed here.
     */
    public void updateSubsidy(SettleBean.SubsidyBean subsidy, double totalPrice) {
        String subsidyFeeStr = subsidy.getFee();
        if (ArithmeticUtils.subtract4(subsidyFeeStr, "0") > 0) {// 有余额
            double multiply4 = ArithmeticUtils.multiply4(subsidy.getRate(), "0.01", 2);
            double subsidyCalFee = ArithmeticUtils.multiply3(totalPrice, multiply4, 2);// 计算的补贴费用
            double subsidyRst = ArithmeticUtils.subtract3("" + subsidyCalFee, subsidyFeeStr, 2);
            if (subsidyRst > 0) {//计算的补贴费用>余额
                this.subsidyFee = subsidy.getFee();
            } else {
                this.subsidyFee = ArithmeticUtils.formatMoney(subsidyCalFee);//实际补贴
            }

            double subsidyRst2 = ArithmeticUtils.subtract3(this.subsidyFee, "" + totalPrice, 2);
            if (subsidyRst2 > 0) {//实际补贴>商品总额
                // Stored by string concatenation of the double, so a total of 50 is kept as
                // "50.0".
                this.subsidyFee = "" + totalPrice;
            }
        }
    }

    /**
     * Position 0 gives plain "总计"; any other count n gives "已选n种，总计", so 2 gives "已选2种，总计". The
     * fee gets a "¥" prefix, and row 1 is rebound in full, but only the standard row shows these
     * texts.
     */
    public void updateGoodsSummary(int position, String fee) {
        if (position == 0) {
            goodsSummary = "总计";
        }else {
            goodsSummary = "已选" + (position) + "种，总计";
        }

        priceSummary = "¥" + fee;
        notifyItemChanged(1);
    }
}
