/*
 * Drives the checkout page for shopping-cart goods, built from a PurchaseSettleBean passed in the
 * launching Intent. loadData asks SettlePresenter2 to check the settle state, and the view
 * callbacks (showAllInvalid, showSomeInvalid, bindSettle) then fill the address, goods list,
 * shipping popup, subsidy popup and install tip. The goods total, the install fee from updateTotal
 * and the subsidy deduction are combined in refreshPrice, which is rerun whenever any of them
 * changes. Submitting hands the current items, address, chosen shipping child, message and subsidy
 * flag to the presenter. On success it opens PayConfirmActivity and closes this page.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.PurchaseSettleAdapter;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;
import com.calverex.paymodule.popup.SubsidyPopup;
import com.calverex.paymodule.presenter.SettlePresenter2;
import com.calverex.paymodule.view.PayConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车结算
 */
public class PurchaseSettleActivity extends BaseActivity implements CarConfirmPopup.OnConfirmListener, SubsidyPopup.SubsidyListener, PurchaseSettleView2 {

    private TextView addAddressView, nameView, phoneView, addressView, paymentModeView;
    private TextView logisticsView, logisticsCompanyView, submitButton, totalPriceView, sumView, logisticsCompanySelView, subsidyPriceView, installFeeView, installAmountView, installTipView;
    private EditText messageInput;
    private RecyclerView goodsList;
    private NestedScrollView scrollView;
    private RelativeLayout bottomLayout;

    private PurchaseSettleAdapter adapter;
    private PurchaseSettleBean settleBean;
    private SettlePresenter2 presenter;
    private CarConfirmPopup shipPopup, childPopup;
    /**
     * Set only when a confirmation arrives while isShipSelecting is true; the child branch of
     * onOptionConfirmed reads its child list, so it must be set before a child is picked.
     */
    private PurchaseSettleBean.ShipBean selectedShip;
    /**
     * Passed as-is to generatePurchaseOrder and stays null until a child option is confirmed or a
     * type 3 refresh arrives.
     */
    private PurchaseSettleBean.ShipBean selectedChild;
    private AddressBean.ListBean selectedAddress;
    private SubsidyPopup subsidyPopup;
    /**
     * An empty string means no deduction; refreshPrice turns "0" into "", so bindSubsidyText and
     * onSuccess only need to test for a real amount.
     */
    private String subsidyDeduction = "";
    /**
     * useSubsidy starts on, and isShipSelecting decides whether a popup confirmation is read as a
     * ship choice or a child choice.
     */
    private boolean useSubsidy = true, isShipSelecting;
    /**
     * Install fee text from updateTotal; it stays "0" until the first update, so refreshPrice adds
     * nothing for installation before then.
     */
    private String selectedFee = "0", selectedChildName;


    /**
     * The bean travels as a Serializable extra under "data", which initView reads back with the
     * same key.
     */
    public static void start(Context context, PurchaseSettleBean settleBean) {
        Intent starter = new Intent(context, PurchaseSettleActivity.class);
        starter.putExtra("data", settleBean);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        settleBean = (PurchaseSettleBean) getIntent().getSerializableExtra("data");
        presenter = new SettlePresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_purchase_settle_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        addressView = findViewById(R.id.tv_address);
        addAddressView = findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(this);

        goodsList = findViewById(R.id.rv_goods);
        // Nested scrolling is turned off so the list scrolls together with the outer
        // NestedScrollView instead of on its own.
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchaseSettleAdapter(this);
        goodsList.setAdapter(adapter);


        paymentModeView = findViewById(R.id.tv_mode);
        logisticsView = findViewById(R.id.tv_logistics);
        logisticsView.setOnClickListener(this);

        logisticsCompanyView = findViewById(R.id.tv_logistics_company);
        logisticsCompanySelView = findViewById(R.id.tv_lgistics_company_sel);


        logisticsCompanySelView.setOnClickListener(this);

        messageInput = findViewById(R.id.tv_message_content);

        scrollView = findViewById(R.id.container);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        totalPriceView = findViewById(R.id.tv_total_price);
        sumView = findViewById(R.id.tv_sum);
        bottomLayout = findViewById(R.id.rl_bottom);

        // Both popups share this activity as listener, so onOptionConfirmed gets only a position
        // and relies on isShipSelecting to know which popup sent it.
        shipPopup = new CarConfirmPopup(this);
        shipPopup.setShowAddButton(false);
        shipPopup.setOnConfirmListener(this);

        childPopup = new CarConfirmPopup(this);
        childPopup.setShowAddButton(false);
        childPopup.setOnConfirmListener(this);

        subsidyPriceView = findViewById(R.id.tv_subsides_price);
        subsidyPriceView.setOnClickListener(this);

        installFeeView = findViewById(R.id.tv_install_fee);
        installAmountView = findViewById(R.id.tv_install_amount);
        installTipView = findViewById(R.id.tv_install_tip);
    }

    @Override
    protected View getStatusTargetView() {
        return scrollView;
    }

    @Override
    protected void loadData() {
        presenter.checkSettleState(settleBean);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_address) {
            // Opens the address route with isFromConfirm set; the EventBus subscriber below takes
            // any AddressBean.ListBean that is posted and makes it the selected address.
            ARouter.getInstance().build("/person/address")
                    .withBoolean("isFromConfirm", true)
                    .navigation();
        } else if (id == R.id.tv_logistics || id == R.id.tv_logistics_company || id == R.id.tv_lgistics_company_sel) {
            // no action for the shipping views
        } else if (id == R.id.tv_submit) {
            // selectedAddress may be null when the address list is empty, and selectedChild is
            // null until a shipping child has been chosen.
            presenter.generatePurchaseOrder(adapter.getItems(), selectedAddress, selectedChild, messageInput.getText().toString(), useSubsidy);
        } else if (id == R.id.tv_subsides_price) {
            if (subsidyPopup != null) {
                // The popup exists only when the settle data carried a subsidy, so the tap does
                // nothing otherwise.
                subsidyPopup.show(logisticsView);
            }
        }
    }

    @Override
    public void onLoadStart() {
        // The load start is routed through onBusy, which shows the loading state.
        onBusy();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void showAllInvalid() {
        // The tip popup waits for the first global layout so it is shown only once the views are
        // attached and laid out; the listener then removes itself, so each call shows one popup.
        submitButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new TipPopup.Builder(PurchaseSettleActivity.this)
                        .setMessageText(getResString(R.string.car_goods_all_invalid))
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onCancel() {
                                // Both buttons post EventMessage(1) before the page closes.
                                EventBus.getDefault().post(new EventMessage(1));
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                EventBus.getDefault().post(new EventMessage(1));
                                finish();
                            }
                        }).show();
                submitButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    public void showSomeInvalid() {

        // This uses the same one-shot layout deferral as showAllInvalid. Confirming here keeps the
        // page and rebinds it with the remaining goods, while cancelling closes it.
        submitButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new TipPopup.Builder(PurchaseSettleActivity.this)
                        .setMessageText(getResString(R.string.car_goods_else_invalid))
                        .setListener(new TipPopup.TipListener() {
                            @Override
                            public void onCancel() {
                                EventBus.getDefault().post(new EventMessage(1));
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                EventBus.getDefault().post(new EventMessage(1));
                                bindSettle();
                            }
                        }).show();
                submitButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void bindSettle() {

        bindAddress();

        List<PurchaseSettleBean.ListBean.UseBean> list = new ArrayList<>();

        // getUse() holds goods in groups (a list of lists); they are flattened into one list for
        // the adapter, e.g. groups of 2 and 3 items give 5 rows.
        for (List<PurchaseSettleBean.ListBean.UseBean> data : settleBean.getList().getUse()) {
            list.addAll(data);
        }
        adapter.setInstall(settleBean.getInstall());
        adapter.setItems(list);
        adapter.setListener(this);

        // Shows the raw goods total first; refreshPrice overwrites it with the combined amount.
        totalPriceView.setText(settleBean.getGoodsTotalFee());


        shipPopup.setTitle("配送方式");
        List<String> options = new ArrayList<>();
        for (PurchaseSettleBean.ShipBean bean : settleBean.getShip()) {
            options.add(bean.getName());
        }
        shipPopup.setOptions(options);

        // The subsidy popup is created only here and only when a subsidy is present; refreshPrice
        // uses the same null check before touching the popup.
        if (settleBean.getSubsidy() != null) {
            subsidyPopup = new SubsidyPopup(this);
            subsidyPopup.setListener(this);
            refreshPrice();
        }
        // The install tip takes the install text when goods can be installed and a fixed text when
        // they already are. In every other case its height is set to 0 to collapse it.
        if(adapter.isInstallable()){
            installTipView.setText(settleBean.getInstall().getTxt());
        }else if(adapter.isInstalled()){
            installTipView.setText("全场包安装");
        }else{
            // The cast requires installTipView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) installTipView.getLayoutParams();
            lp.height=0;
            installTipView.setLayoutParams(lp);
        }

    }

    @Override
    protected void onRefreshData(int type, Object t) {
        // Type 3 carries a changed logistics option. It is copied into a new ShipBean that becomes
        // the selected child option, and the child popup is rebuilt from the whole shipping list.
        if (type == 3) {
            //修改物流信息
            PurchaseSettleBean.ShipBean bean = new PurchaseSettleBean.ShipBean();
            // For type 3 the payload must be a SettleBean.ShipBean.ChildBean; its name, type and
            // price are copied into the PurchaseSettleBean type used for submission.
            SettleBean.ShipBean.ChildBean childBean = (SettleBean.ShipBean.ChildBean) t;
            bean.setName(childBean.getName());
            bean.setType(childBean.getType());
            bean.setPrice(childBean.getPrice());
            selectedChild = bean;
            selectedChildName = bean.getName();

            List<String> list = new ArrayList<>();
            for (PurchaseSettleBean.ShipBean datum : settleBean.getShip()) {
                list.add(datum.getName());
            }
            childPopup.setOptions(list);
            logisticsCompanySelView.setText(selectedChild.getName());
        } else if (type == 52) {
            // Type 52 carries a deleted address.
            removeAddress(t);
        }
    }

    /**
     * Keeps the page in step with an address deleted elsewhere: the selection is cleared if it was
     * that address, the matching entry is dropped, and bindAddress picks the new first entry. For
     * example, with addresses A and B, deleting A leaves B selected.
     */
    private void removeAddress(Object t) {
        AddressBean.ListBean bean = (AddressBean.ListBean) t;
        //删除的地址如果是正在使用的地址 需要还原
        if (selectedAddress != null && bean.getId().equals(selectedAddress.getId())) {
            selectedAddress = null;
        }
        int position = -1;

        // The loop does not stop at a match, so with duplicate ids the last matching index is
        // removed.
        for (int i = 0; i < settleBean.getAddress().size(); i++) {
            if (bean.getId().equals(settleBean.getAddress().get(i).getId())) {
                position = i;
            }
        }
        if (position != -1) {
            settleBean.getAddress().remove(position);
        }

        bindAddress();
    }

    @Override
    public void onSuccess(BaseBean<PayDataBean> bean) {
        hideLoading();
        // The deduction event (64) is posted only when a non-zero deduction was actually applied.
        if (!TextUtils.isEmpty(subsidyDeduction) && !"0".equals(subsidyDeduction)) {
            EventBus.getDefault().post(new EventMessage(64, subsidyDeduction));
        }

        // Hands the order result to the pay confirmation page, then closes checkout so it cannot
        // be submitted again from here.
        PayConfirmActivity.start(this, true, bean.getResult(), true, false, false);
        finish();
    }

    @Override
    public void onFailure(String message, int code) {
        // Failure only hides the loading state; the page stays as it was.
        hideLoading();
    }

    @Override
    public void onOptionConfirmed(int position) {
        // A position of -1 means nothing was chosen and is ignored.
        if(position!=-1){
            if (isShipSelecting) {
                selectedShip = settleBean.getShip().get(position);
                logisticsView.setText(selectedShip.getName());
                childPopup.setTitle(selectedShip.getName());


                logisticsCompanyView.setText(selectedShip.getName() + ":");
                List<String> options = new ArrayList<>();
                for (PurchaseSettleBean.ShipBean bean : selectedShip.getChild()) {
                    options.add(bean.getName());
                }
                childPopup.setOptions(options);
                // The child popup opens at once with the chosen ship's children; clearing
                // isShipSelecting makes the next confirmation select a child.
                childPopup.showAt(logisticsCompanyView);
                isShipSelecting = false;
            } else {
                // Indexes into selectedShip's children, so this branch depends on a ship having
                // been chosen first.
                selectedChild = selectedShip.getChild().get(position);
                selectedChildName=selectedChild.getName();
                logisticsCompanySelView.setText(selectedChild.getName());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddreEvenr(AddressBean.ListBean list) {
        selectedAddress = list;
        addAddressView.setText("");
        nameView.setText(selectedAddress.getContact_name());
        phoneView.setText(selectedAddress.getContact_phone());
        addressView.setText(selectedAddress.getRegion());
    }

    @Override
    public void onConfirm(int type) {
        // Type 1 turns the subsidy off. Any other type turns it on only when a subsidy exists and
        // its fee, passed through ArithmeticUtils.add5 with "0", is above zero, so a fee of "0"
        // leaves it off.
        if (type == 1) {
            useSubsidy = false;
        } else {
            if (settleBean.getSubsidy() != null && !(ArithmeticUtils.add5(settleBean.getSubsidy().getFee(), "0") <= 0)) {
                useSubsidy = true;
            } else {
                useSubsidy = false;
            }
        }
        refreshPrice();
    }

    @Override
    public void onItemClick(Object object, int type) {
        // Only clicks on the swipe view make the presenter recompute the install fee from the
        // current items.
        if (((View) object).getId() == R.id.swipe) {
            presenter.updateInstallFee(settleBean, adapter.getItems());
        }
    }

    @Override
    public void updateTotal(int checkedItems, String fee) {
        selectedFee = fee;
        String install;
        // With 0 checked items the label reads "总计"; with 3 it reads "已选3种，总计". The fee is then
        // shown after a currency sign.
        if (checkedItems == 0)
            install = "总计";
        else
            install =  "已选"+checkedItems+"种，总计";
        String installAmount = "\u00a5" + selectedFee;
        installAmountView.setText(install);
        installFeeView.setText(installAmount);
        // The adapter is redrawn and the payable amount recomputed, so the new install fee reaches
        // the total.
        adapter.notifyDataSetChanged();
        refreshPrice();
    }

    /**
     * 刷新价格
     */
    public void refreshPrice() {
        // The goods total goes through ArithmeticUtils at two decimals, and the install fee is
        // added. For example, a goods total of 100 and a fee of 20 give 120, and with the subsidy
        // on, a deduction of 15 brings it to 105.
        String totalFee = settleBean.getGoodsTotalFee();

        totalFee = ArithmeticUtils.subtract3(totalFee, 0.0 + "", 2) + "";
        double payAmount = ArithmeticUtils.add4(totalFee, selectedFee, 2);

        if (settleBean.getSubsidy() != null) {
            // The popup gets the amount before deduction so it can work out how much subsidy
            // applies to it.
            subsidyPopup.setSubsidy(settleBean.getSubsidy(), payAmount + "");
            if (subsidyPopup != null) {
                // getSubsidyText() returns the deduction the popup worked out for the current
                // payAmount. It must run after setSubsidy above, or it reflects the previous
                // amount.
                if (!subsidyDeduction.equals(subsidyPopup.getSubsidyText())) {
                    subsidyDeduction = subsidyPopup.getSubsidyText();
                }
                if (useSubsidy) {
                    payAmount = ArithmeticUtils.subtract3(payAmount + "", subsidyDeduction, 2);
                } else {
                    // With the subsidy off the deduction is forced to "0" and then to "", so the
                    // total keeps the full amount and the label shows the no-subsidy text.
                    subsidyDeduction = "0";
                }
                if (subsidyDeduction.equals("0")) {
                    subsidyDeduction = "";
                }
            }
            bindSubsidyText();
        }
        totalPriceView.setText(ArithmeticUtils.formatMoney(payAmount));
    }


    private void bindSubsidyText() {
        if ("".equals(subsidyDeduction)) {
            subsidyPriceView.setTextColor(getColorById(R.color.weight_color));
            subsidyPriceView.setText("不使用补贴金");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("已抵扣:\u00a5" + subsidyDeduction);
            // The colour span starts at index 4, just past the four characters "已抵扣:", so only the
            // currency sign and amount are highlighted.
            builder.setSpan(new ForegroundColorSpan(getColorById(R.color.main_color)), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subsidyPriceView.setText(builder);
        }
    }

    private void bindAddress() {
        // An empty address list clears the contact fields and shows the prompt to pick an address;
        // otherwise the first stored address becomes the selected one.
        if (settleBean.getAddress().size() == 0) {
            nameView.setText("");
            phoneView.setText("");
            addressView.setText("");
            addAddressView.setText("请选择收货地址");
        } else {
            addAddressView.setText("");
            selectedAddress = settleBean.getAddress().get(0);
            nameView.setText(selectedAddress.getContact_name());
            phoneView.setText(selectedAddress.getContact_phone());
            addressView.setText(selectedAddress.getRegion());
        }
    }
}
