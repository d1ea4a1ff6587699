/*
 * Order confirmation screen that binds either a SettleBean or, when that is absent, a
 * PreSellSettleBean into ConfirmOrderAdapter, lets the user pick a shipping method, a shipping
 * company, a coupon and the subsidy, and submits the order through SettlePresenter. The presenter
 * answers through the PayView callbacks, such as showCoupons, showInstallFee, bindSettle and
 * onSuccess, which update the adapter and call updatePrice. Both ConfirmOrderPopup pickers share
 * this activity as listener, so the selectingShip flag decides whether onSelect reads an index as
 * a ship or as a company of the selected ship. The price parts are kept in fields (totalPrice,
 * childPrice, extraDiscount, couponDiscount), and updatePrice recombines them whenever one
 * changes.
 */
package com.calverex.paymodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.event.OrderStatusEvent;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.ConfirmOrderAdapter;
import com.calverex.paymodule.data.bean.GenerateOrderBean;
import com.calverex.paymodule.popup.ConfirmOrderPopup;
import com.calverex.paymodule.presenter.SettlePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/car/settle")
public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderPopup.SelectListener, PayView, CouponPopup.CouponSelectListener {
    private TextView submitButton;
    private RecyclerView recyclerView;
    private TextView priceText;
    private ConfirmOrderAdapter adapter;
    private ConfirmOrderPopup distributionPicker;
    private ConfirmOrderPopup logisticsPicker;

    /**
     * Type of the chosen ship method; it stays empty until selectShip runs, and onItemClick uses
     * that to force choosing a method before a company.
     */
    private String shipType = "";
    /**
     * Companies of the chosen ship; an onSelect index with selectingShip false is looked up here.
     */
    private List<SettleBean.ShipBean.ChildBean> childList;
    private boolean selectingShip; //操作的是物流方式还是配送公司
    /**
     * childType and parentType are the company and ship types passed to submitOrder;
     * resetChildSelection clears both to empty.
     */
    private String childType = "";
    private String parentType = "";
    /**
     * Goods total before freight, install fee, coupon and subsidy; set by bindSettle or loadData,
     * or read from the adapter's deposit sum for sale type "3".
     */
    private double totalPrice;
    /**
     * Freight of the selected company as a string; reset to "0" whenever the ship method changes.
     */
    private String childPrice = "0.00";
    @Autowired(name = "sale_type")
    String saleType;
    @Autowired(name = "order_id")
    String orderId;
    @Autowired(name = "data")
    SettleBean settleData;
    @Autowired(name = "settle_data")
    PreSellSettleBean preSellData;
    private SettlePresenter presenter;
    private TextView preSellTipText;
    private CouponPopup couponDialog;
    private SettleBean.CouponBean selectedCoupon;
    /**
     * Sent with submitOrder; empty means no coupon, and a non-empty code makes onSuccess post
     * EventMessage(16).
     */
    private String couponCode = "";
    /**
     * Subtracted in updatePrice; read from the adapter when a coupon is chosen and reset to "0"
     * when it is cleared.
     */
    private String couponDiscount = "0";
    /**
     * Sent to submitOrder; forced false for sale type "3" in bindSettle and otherwise copied from
     * the subsidy view's selected state.
     */
    private boolean subsidyChecked = true;
    /**
     * Last subsidy fee worked out in updatePrice; onSuccess posts it when it is non-empty and not
     * exactly "0".
     */
    private String subsidyAmount = "";
    /**
     * Holds the install fee from showInstallFee; updatePrice adds it to the total.
     */
    private String extraDiscount = "0";
    /**
     * Index into settleData.getShip() of the last picked ship; onRefreshData appends new companies
     * to that ship.
     */
    private int selectedShipIndex;
    private SettleBean.ShipBean selectedShip;

    /**
     * Passes the SettleBean as the "data" extra, which initView reads back.
     */
    public static void start(Context context, SettleBean data) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new SettlePresenter(this);

        // Only a non-null "data" extra replaces settleData, so a value injected under the same key
        // through the router is kept otherwise.
        if (getIntent().getSerializableExtra("data") != null) {
            settleData = (SettleBean) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_confirm_order_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv);
        priceText = findViewById(R.id.tv_price);
        submitButton = findViewById(R.id.tv_submit);
        // onViewClick turns this click into submitOrder.
        submitButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // saleType must already be injected here, since the adapter receives it at construction.
        adapter = new ConfirmOrderAdapter(this, saleType);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Both pickers use the same listener; selectingShip tells onSelect which one fired.
        distributionPicker = new ConfirmOrderPopup(this);
        distributionPicker.setListener(this);

        logisticsPicker = new ConfirmOrderPopup(this);
        logisticsPicker.setListener(this);

        preSellTipText = findViewById(R.id.tv_pre_sell_tip);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        preSellTipText.setVisibility("3".equals(saleType) ? View.VISIBLE : View.GONE);
        // With settleData the presenter splits the coupons and checks the settle state; otherwise
        // preSellData must be non-null and is bound directly, with its final price as total and
        // the button relabelled for paying the balance.
        if (settleData != null) {
            presenter.splitCoupons(settleData.getCoupon());
            presenter.checkSettleState(settleData);
        } else {
            presenter.splitCoupons(preSellData.getCoupon());
            adapter.setPreSettle(preSellData);
            totalPrice = ArithmeticUtils.roundTwo(preSellData.getFinalPrice());
            updatePrice();
            submitButton.setText(getResString(R.string.car_pay_pre_sell_balance));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRefreshData(int requestCode, Object data) {
        // Request code 3 carries a ChildBean; it is appended to the ship at selectedShipIndex and
        // selectShip reruns, so the company list includes it and the earlier company choice is
        // cleared.
        if (requestCode == 3) {
            SettleBean.ShipBean.ChildBean newChild = (SettleBean.ShipBean.ChildBean) data;
            settleData.getShip().get(selectedShipIndex).getChild().add(newChild);
            selectShip(settleData.getShip().get(selectedShipIndex));
        }
    }

    @Override
    public void showCoupons() {
        // The usable and unusable lists come from splitCoupons in loadData; the dialog exists only
        // after this runs, which is why onItemClick checks it for null.
        adapter.updateCouponState(presenter.usableCoupons);
        couponDialog = new CouponPopup(this);
        couponDialog.setListener(this);
        couponDialog.setCoupons(presenter.usableCoupons, presenter.unusableCoupons);
    }

    @Override
    public void showInstallFee(int count, String installFee) {
        adapter.updateGoodsSummary(count, installFee);
        // The fee is kept so that every later updatePrice call keeps adding it.
        extraDiscount = installFee;
        updatePrice();
    }

    @Override
    public void showAllInvalid() {
        //商品全部失效
        submitButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new TipPopup.Builder(ConfirmOrderActivity.this)
                        .setMessageText(getResString(R.string.car_goods_all_invalid))
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onCancel() {
                                // For sale types other than "3" and "4", EventMessage(1) is posted
                                // before closing, whichever button is pressed.
                                if (!"3".equals(saleType) && !"4".equals(saleType)) {
                                    EventBus.getDefault().post(new EventMessage(1));
                                }
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                if (!"3".equals(saleType) && !"4".equals(saleType)) {
                                    EventBus.getDefault().post(new EventMessage(1));
                                }
                                finish();
                            }
                        }).show();
                submitButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void showSomeInvalid() {
        //部分商品失效
        submitButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new TipPopup.Builder(ConfirmOrderActivity.this)
                        .setMessageText(getResString(R.string.car_goods_else_invalid))
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onCancel() {
                                if (!"3".equals(saleType) && !"4".equals(saleType)) {
                                    EventBus.getDefault().post(new EventMessage(1));
                                }
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                if (!"3".equals(saleType) && !"4".equals(saleType)) {
                                    EventBus.getDefault().post(new EventMessage(1));
                                }
                                // Confirming keeps the screen and binds the remaining data, while
                                // cancelling closes it.
                                bindSettle();
                            }
                        }).show();
                submitButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void bindSettle() {
        adapter.setTotalView(priceText);
        adapter.setSettle(settleData);
        // For sale type "3" the subsidy is not applied and the total is the adapter's deposit sum;
        // updatePrice is not called in this branch.
        if ("3".equals(saleType)) {
            //不计在补贴
            subsidyChecked = false;
            totalPrice = adapter.getTotalDepositPrice();
        } else {
            // Example: goods total 200 and general discount 15 give a total of 185 before freight
            // and coupon.
            totalPrice = ArithmeticUtils.subtract3(settleData.getGoodsTotalFee(), settleData.getGeneralDiscount(), 2);
            updatePrice();
        }
        distributionPicker.setTitle(getResString(R.string.car_distribution_mode_sel));
        logisticsPicker.setTitle(getResString(R.string.car_logistics_company_sel));
        adapter.notifyDataSetChanged();
        // Needs settleData.getShip() to be non-null.
        fillShipNameList();
    }

    private void fillShipNameList() {
        // Names go in ship order, so a picker index maps straight onto settleData.getShip().
        List<String> shipNames = new ArrayList<>();
        for (SettleBean.ShipBean ship : settleData.getShip()) {
            shipNames.add(ship.getName());
        }
        distributionPicker.setItems(shipNames);
    }

    @Override
    public void onItemSelected(int actShip) {
        // The argument is ignored; the address page opens with isFromConfirm set, and
        // onReceiveAddreEvenr applies AddressBean.ListBean events to the address row.
        ARouter.getInstance()
                .build("/person/address")
                .withBoolean("isFromConfirm", true)
                .navigation();
    }

    @Override
    public void onItemClick(Object view, int position) {
        // Dispatches on the id of the clicked child view that the adapter reports.
        int resId = ((View) view).getId();
        if (resId == R.id.tv_logistics) { //发货方式
            selectingShip = true;
            distributionPicker.showAtAnchor(priceText);
        } else if (resId == R.id.tv_lgistics_company_sel) { //物流公司|快递公司
            // A company can only be chosen after a ship method; with none chosen, a toast asks for
            // it and the method picker opens instead.
            if ("".equals(shipType)) {
                selectingShip = true;
                ToastUtils.showLong(getResString(R.string.car_please_istribution_mode_sel));
                distributionPicker.showAtAnchor(priceText);
            } else {
                selectingShip = false;
                logisticsPicker.showAtAnchor(priceText);
            }
        } else if (resId == R.id.tv_discount_price) { //优惠券
            if (couponDialog != null) {
                couponDialog.show((View) view);
                couponDialog.selectCoupon(selectedCoupon);
            }
        } else if (resId == R.id.iv_subsides) {//补贴
            // The subsidy view's selected state is copied, then the price and adapter row 1 are
            // refreshed.
            subsidyChecked = ((View) view).isSelected();
            updatePrice();
            adapter.notifyItemChanged(1);
        } else if (resId == R.id.swipe) {
            // Passes settleData and the adapter's used list to presenter.updateInstallment.
            presenter.updateInstallment(settleData, adapter.getUseList());
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Every choice the user made goes to submitOrder; parentType, childType and couponCode are
        // empty strings while nothing is chosen.
        presenter.submitOrder(orderId, saleType, settleData, adapter.getMessageInputs(), parentType, childType, couponCode, subsidyChecked, adapter.getUseList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddreEvenr(AddressBean.ListBean b) {
        // Copies the picked address into the SettleBean form, turning is_default into a string.
        SettleBean.AddressBean address = new SettleBean.AddressBean();
        address.setId(b.getId());
        address.setContact_name(b.getContact_name());
        address.setIs_default("" + b.getIs_default());
        address.setRegion(b.getRegion());
        address.setContact_phone(b.getContact_phone());
        // A missing or empty address list becomes one of the new address; otherwise the first
        // entry is replaced.
        // Only index 0 is used.
        if (adapter.getSettle().getAddress() == null || adapter.getSettle().getAddress().size() <= 0) {
            adapter.getSettle().setAddress(new ArrayList<>(Collections.singletonList(address)));

        } else {
            adapter.getSettle().getAddress().set(0, address);
        }
        // Row 0 of the adapter shows the address.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onRequestStart() {
        onBusy();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<PayDataBean> bean) {
        hideLoading();
        // Sale type "112" posts EventMessage(17); every other type posts a "wait_pay" order
        // status.
        if (!"112".equals(saleType)) {
            EventBus.getDefault().post(new OrderStatusEvent("wait_pay"));
        } else {
            EventBus.getDefault().post(new EventMessage(17));
        }
        if (!TextUtils.isEmpty(subsidyAmount) && !"0".equals(subsidyAmount)) { //获得补贴
            EventBus.getDefault().post(new EventMessage(64, subsidyAmount));
        }
        // Arguments: not from tradition, the returned PayDataBean, refresh counts unless sale type
        // is "3", from order only for "112", not from details.
        PayConfirmActivity.start(this, false, bean.getResult(), //完成支付后是否刷新待支付列表和我的订单列表页面
                !("3").equals(saleType), "112".equals(saleType), false);
        if (!TextUtils.isEmpty(couponCode)) {
            EventBus.getDefault().post(new EventMessage(16));
        }
        finish();
    }

    @Override
    public void onFailure(String msg, int error_code) {
        hideLoading();
    }

    @Override
    public void onSelect(int selected) {
        //地址/物流/快递
        if (selected == -1) {//添加物流
            ARouter.getInstance()
                    .build("/person/add_logistics")
                    .navigation();
        } else {
            // selectingShip was set by whichever picker was opened: true means the index is a
            // ship, false means a company in childList.
            if (selectingShip) {
                selectedShipIndex = selected;
                selectedShip = settleData.getShip().get(selected);
                selectShip(selectedShip);
            } else {
                // childList and selectedShip come from the last selectShip call.
                SettleBean.ShipBean.ChildBean child = childList.get(selected);
                childType = child.getType();
                parentType = selectedShip.getType();
                adapter.setCompanyText(child.getName());
                childPrice = child.getPrice();
                // Example: a company priced "12.00" raises the shown total by 12.
                adapter.setFreightFee(childPrice);
                updatePrice();
            }
        }
    }

    private void selectShip(SettleBean.ShipBean bean) {
        //修改标题
        switch (bean.getType()) {
            case "logistic":
                logisticsPicker.setEmptyAddMode(true);
                logisticsPicker.setTitle(getResString(R.string.car_logistics_company_sel));
                adapter.setLogisticsCompanyText(getResString(R.string.car_logistics_company));
                break;
            case "express":
                logisticsPicker.setEmptyAddMode(false);
                logisticsPicker.setTitle(getResString(R.string.car_express_company_sel));
                adapter.setLogisticsCompanyText(getResString(R.string.car_express_company));
                break;
        }

        shipType = bean.getType();
        //更新父
        adapter.setLogisticsText(bean.getName());
        //更新子
        childList = bean.getChild();
        // Any company picked for a previous method is dropped, so its freight is no longer
        // counted.
        resetChildSelection();

        // The next pick from the company picker is then read as a company.
        selectingShip = false;
        // The company picker opens automatically only when it is not already showing.
        if (!logisticsPicker.isPopupShowing()) {
            logisticsPicker.showAtAnchor(priceText);
        }
    }

    private void resetChildSelection() {
        //清除被选子项
        childType = "";
        parentType = "";
        childPrice = "0";
        updatePrice();
        //更新子
        List<String> logisticsCompanys = new ArrayList<>();
        // childList must be non-null; it comes from the ship just selected.
        for (SettleBean.ShipBean.ChildBean child : childList) {
            logisticsCompanys.add(child.getName());
        }
        logisticsPicker.setItems(logisticsCompanys);
    }

    public void updatePrice() {
        double total;
        if ("3".equals(saleType)) {
            // the pre-sale deposit total is known once the adapter has bound its row
            totalPrice = adapter.getTotalDepositPrice();
        }
        //(总额+邮费-优惠券)
        total = ArithmeticUtils.add4(totalPrice + "", childPrice, 2);
        // Example: totalPrice 100, freight "10", install fee "5" and coupon "20" give 95 before
        // the subsidy.
        total = ArithmeticUtils.add4(total + "", extraDiscount, 2);
        total = ArithmeticUtils.subtract3(total + "", couponDiscount, 2);
        SettleBean.SubsidyBean subsidy;
        // Without an adapter the subsidy step is skipped; the subsidy comes from whichever of
        // settleData and preSellData is bound, and a null subsidy leaves subsidyAmount unchanged.
        if (adapter != null) {
            boolean subSelected = adapter.isSubsidySelected();
            if (settleData != null) {
                subsidy = settleData.getSubsidy();
            } else {
                subsidy = preSellData.getSubsidy();
            }
            if (subsidy != null) {
                if (subSelected) {
                    // updateSubsidy receives the running total and its fee is then deducted: with
                    // 95 and a fee of 30 the shown price is 65.
                    adapter.updateSubsidy(subsidy, total);
                    subsidyAmount = adapter.getSubsidyFee();
                    //给用户自己的补贴=总额-补贴的单。
                    total = ArithmeticUtils.subtract4(total + "", adapter.getSubsidyFee());
                } else {
                    // With the subsidy off, its fee is reset and nothing is deducted.
                    subsidyAmount = "0.00";
                    adapter.resetSubsidyFee();
                }
            }
        }
        //总价不为负
        total = total > 0 ? total : 0;
        priceText.setText(ArithmeticUtils.formatMoney(total));
    }

    @Override
    public void showMissingPicker(int missingInput) {
        // Code 2 opens the ship picker and 3 the company picker, setting selectingShip to match;
        // other codes do nothing.
        switch (missingInput) {
            case 2:
                selectingShip = true;
                distributionPicker.showAtAnchor(priceText);
                break;
            case 3:
                selectingShip = false;
                logisticsPicker.showAtAnchor(priceText);
                break;
        }
    }

    @Override
    public void onOrderGenerated(BaseBean<GenerateOrderBean> bean) {
        ToastUtils.showLong(bean.getMsg());
        // A null sale type counts as neither "3" nor "4", so EventMessage(1) is posted; the screen
        // stays open.
        if (saleType == null || (!saleType.equals("3") && !saleType.equals("4"))) {
            EventBus.getDefault().post(new EventMessage(1));
        }
    }

    @Override
    public void onOrderFailed() {
        hideLoading();
    }

    @Override
    public void onCouponSelected(SettleBean.CouponBean bean) {
        // The adapter gets the coupon before getCouponFee is read below; null clears the code, the
        // selection and the discount back to "0".
        adapter.setCoupon(bean);
        if (bean == null) {
            couponCode = "";
            selectedCoupon = null;
            couponDiscount = "0";
            updatePrice();
            adapter.notifyItemChanged(1);
        } else {
            couponDiscount = adapter.getCouponFee();
            couponCode = bean.getCode();
            selectedCoupon = bean;
            updatePrice();
            adapter.notifyItemChanged(1);
        }
    }
}
