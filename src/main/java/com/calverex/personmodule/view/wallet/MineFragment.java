/*
 * Builds the personal "mine" screen. It looks up its views and sends their taps to order, store,
 * purchase and account screens, then fills the header, buyer order badges, store badges and a
 * four-column tool grid from a PersonInfoBean. The presenter is created with this fragment as its
 * view, loadData asks it for the profile, and onSuccess stores the result in personInfo, orderTabs
 * and storeManages. The EventBus handlers and handleRefresh then edit those same objects in place
 * and redraw only the affected badges or grid cells, so they rely on onSuccess having run first.
 */
package com.calverex.personmodule.view.wallet;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.event.OrderStatusEvent;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.SpUtils;
import com.calverex.common.widget.WebViewActivity;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.MineServiceAdapter;
import com.calverex.personmodule.data.bean.PersonInfoBean;
import com.calverex.personmodule.data.holder.TextHolder;
import com.calverex.personmodule.data.holder.ValueHolder;
import com.calverex.personmodule.presenter.PersonInfoPresenter;
import com.calverex.personmodule.view.AddressManagerActivity;
import com.calverex.personmodule.view.LogisticsManagerActivity;
import com.calverex.personmodule.view.MineCardActivity;
import com.calverex.personmodule.view.MineCouponActivity;
import com.calverex.personmodule.view.MineGuideActivity;
import com.calverex.personmodule.view.MineSettingActivity;
import com.calverex.personmodule.view.MyCollectActivity;
import com.calverex.personmodule.view.MyFootActivity;
import com.calverex.personmodule.view.PersonInfoActivity;
import com.calverex.personmodule.view.PersonInfoView;
import com.calverex.personmodule.view.VipActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under "/person/mine" so other modules can reach this fragment by path
 * instead of by class.
 */
@Route(path = "/person/mine")
public class MineFragment extends BaseFragment implements View.OnClickListener, PersonInfoView {

    /**
     * Returned from getLoadTarget as the area the base class's loading and error states cover.
     */
    private LinearLayout container;
    private PersonInfoPresenter presenter;
    /**
     * Latest profile from onSuccess; it is null before that. The nickname and avatar events update
     * it in place, and the subsidy tile and the profile screen read it.
     */
    private PersonInfoBean personInfo;

    //订单数量
    private TextView payNumText;
    private TextView deliveryNumText;
    private TextView receiveNumText;
    private TextView evaluateNumText;
    /**
     * Buyer order counts from the last profile; getChangeMyOrderNumEvent adjusts them locally
     * without reloading.
     */
    private PersonInfoBean.TabsBean orderTabs;
    /**
     * Store order counts from the last profile; handleRefresh code 19 adjusts them locally.
     */
    private PersonInfoBean.ManagesBean storeManages;

    //商家管理界面
    private TextView storeAllOrder;
    private TextView storeWaitAudit;
    private TextView storeWaitPay;
    private TextView storeWaitDeliver;
    private TextView storeWaitReceive;

    /**
     * Each badge shows its count when it is above zero and is hidden otherwise.
     */
    private TextView storeWaitAuditNum;
    private TextView storeWaitPayNum;
    private TextView storeWaitDeliverNum;
    private TextView storeWaitReceiveNum;
    private TextView afterSaleNum;
    /**
     * Tapping it opens the "/order/all" route with index 5.
     */
    private TextView refundOrder;

    //我的采购相关
    private TextView purchaseList;
    private TextView purchasePlist;
    private TextView wareHouse;
    private TextView purchaseOrder;
    private TextView saleOrder;

    private ImageView setupIcon;
    private RelativeLayout headTopLayout;
    private CircleImageView headAvatar;
    private TextView nameText;
    private RelativeLayout mineLayout;
    private RelativeLayout headLayout;
    private TextView myOrderText;
    private TextView allOrderText;
    private TextView waitPayText;
    private TextView deliveryText;
    private TextView waitReceiveText;
    private TextView waitEvaluateText;
    private TextView collectText;
    private TextView addressManagerText;
    private TextView routerText;
    private TextView capitalText;
    private TextView feedText;
    private TextView linkText;
    private TextView aboutText;
    private TextView mineWalletText;

    /**
     * Four-column grid of tool tiles; taps on the tiles arrive in onItemClick.
     */
    private RecyclerView toolRecycler;
    private MineServiceAdapter toolAdapter;

    @Override
    protected void initArguments(Bundle arguments) {
        // The presenter receives this fragment as its PersonInfoView.
        presenter = new PersonInfoPresenter(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override protected void initView(View root) {
        // Only views registered with setOnClickListener(this) respond to taps; capitalText,
        // feedText, linkText and aboutText are looked up without a listener.
        container = root.findViewById(R.id.container);
        setupIcon = root.findViewById(R.id.iv_mine_setup);
        setupIcon.setOnClickListener(this);
        headTopLayout = root.findViewById(R.id.mine_head_top_rl);
        headAvatar = root.findViewById(R.id.iv_mine_head);
        nameText = root.findViewById(R.id.tv_mine_name);
        mineLayout = root.findViewById(R.id.rl_mine);
        mineLayout.setOnClickListener(this);
        headLayout = root.findViewById(R.id.mine_head_rl);
        myOrderText = root.findViewById(R.id.tv_my_order);
        allOrderText = root.findViewById(R.id.tv_all_order);
        allOrderText.setOnClickListener(this);
        waitPayText = root.findViewById(R.id.tv_wait_pay);
        waitPayText.setOnClickListener(this);
        deliveryText = root.findViewById(R.id.tv_delivery);
        deliveryText.setOnClickListener(this);
        waitReceiveText = root.findViewById(R.id.tv_wait_receive);
        waitReceiveText.setOnClickListener(this);
        waitEvaluateText = root.findViewById(R.id.tv_wait_evaluate);
        waitEvaluateText.setOnClickListener(this);
        refundOrder = root.findViewById(R.id.tv_refund);
        refundOrder.setOnClickListener(this);
        collectText = root.findViewById(R.id.tv_collect);
        collectText.setOnClickListener(this);
        addressManagerText = root.findViewById(R.id.tv_address_manager);
        addressManagerText.setOnClickListener(this);
        routerText = root.findViewById(R.id.tv_router);
        routerText.setOnClickListener(this);
        capitalText = root.findViewById(R.id.tv_capital);
        feedText = root.findViewById(R.id.tv_feed);
        linkText = root.findViewById(R.id.tv_link);
        aboutText = root.findViewById(R.id.tv_about);
        mineWalletText = root.findViewById(R.id.tv_mine_wallet);
        mineWalletText.setOnClickListener(this);

        toolRecycler = root.findViewById(R.id.rv);
        toolRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        toolAdapter = new MineServiceAdapter(getContext());
        // onItemClick casts the item it receives to a View and reads its tag, so the adapter must
        // hand over the tapped tile view.
        toolAdapter.setListener(this);
        toolRecycler.setAdapter(toolAdapter);

        // Buyer order badges, drawn by updateOrderBadges.
        payNumText = root.findViewById(R.id.tv_wait_pay_num);
        deliveryNumText = root.findViewById(R.id.tv_delivery_num);
        receiveNumText = root.findViewById(R.id.tv_wait_receive_num);
        evaluateNumText = root.findViewById(R.id.tv_wait_evaluate_num);

        storeAllOrder = root.findViewById(R.id.tv_store_all_order);
        storeAllOrder.setOnClickListener(this);
        storeWaitAudit = root.findViewById(R.id.tv_store_wait_audit);
        storeWaitAudit.setOnClickListener(this);
        storeWaitPay = root.findViewById(R.id.tv_store_wait_pay);
        storeWaitPay.setOnClickListener(this);
        storeWaitDeliver = root.findViewById(R.id.tv_store_wait_deliver);
        storeWaitDeliver.setOnClickListener(this);
        storeWaitReceive = root.findViewById(R.id.tv_store_wait_receive);
        storeWaitReceive.setOnClickListener(this);

        // Store order badges, drawn by updateStoreBadges; afterSaleNum is only looked up here.
        storeWaitAuditNum = root.findViewById(R.id.tv_store_wait_audit_num);
        storeWaitPayNum = root.findViewById(R.id.tv_store_wait_pay_num);
        storeWaitDeliverNum = root.findViewById(R.id.tv_store_wait_deliver_num);
        storeWaitReceiveNum = root.findViewById(R.id.tv_store_wait_receive_num);
        afterSaleNum = root.findViewById(R.id.tv_after_sale_num);

        purchaseList = root.findViewById(R.id.tv_purchase_list);
        purchaseList.setOnClickListener(this);
        purchasePlist = root.findViewById(R.id.tv_purchase_plist);
        purchasePlist.setOnClickListener(this);
        wareHouse = root.findViewById(R.id.tv_ware_house);
        wareHouse.setOnClickListener(this);
        purchaseOrder = root.findViewById(R.id.tv_purchase_order);
        purchaseOrder.setOnClickListener(this);
        saleOrder = root.findViewById(R.id.tv_sale_order);
        saleOrder.setOnClickListener(this);
    }

    @Override protected View getLoadTarget() {
        return container;
    }

    @Override protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Results come back through the PersonInfoView callbacks below: onBusy, onSuccess, onFailure
     * and onNetError.
     */
    @Override protected void loadData() {
        presenter.loadPersonInfo();
    }

    /**
     * Chooses a target from the clicked view's id. Buyer entries share "/order/all" and pick a tab
     * with "index": no index for all orders, then 1 pay, 2 delivery, 3 receive, 4 evaluate and 5
     * after-sale. Purchase and sale orders share "/order/orderList" and differ only in "is_sale"
     * (false or true), both starting at index 0.
     */
    @Override protected void initListener(View v) {
        int id = v.getId();
        if (id == R.id.iv_mine_setup) {
            MineSettingActivity.start(getContext());
        } else if (id == R.id.rl_mine) {
            // Passes the cached profile, which is still null if the profile has not loaded yet.
            PersonInfoActivity.start(getContext(), personInfo);
        } else if (id == R.id.tv_all_order) {
            ARouter.getInstance().build("/order/all").navigation();
        } else if (id == R.id.tv_wait_pay) {
            ARouter.getInstance().build("/order/all")
                    .withInt("index", 1).navigation();
        } else if (id == R.id.tv_delivery) {
            ARouter.getInstance().build("/order/all")
                    .withInt("index", 2).navigation();
        } else if (id == R.id.tv_wait_receive) {
            ARouter.getInstance().build("/order/all")
                    .withInt("index", 3).navigation();
        } else if (id == R.id.tv_wait_evaluate) {
            ARouter.getInstance().build("/order/all")
                    .withInt("index", 4).navigation();
        } else if (id == R.id.tv_refund) {
            //售后订单
            ARouter.getInstance().build("/order/all")
                    .withInt("index", 5).navigation();
        } else if (id == R.id.tv_collect) {
            MyCollectActivity.start(getContext());
        } else if (id == R.id.tv_address_manager) {
            AddressManagerActivity.start(getContext());
        } else if (id == R.id.tv_router) {
            MyFootActivity.start(getContext());
        } else if (id == R.id.tv_store_all_order) {
            // Store entries share "/order/store": all orders passes index 4, wait-pay 1,
            // wait-deliver 2, wait-receive 3, and wait-audit passes no index.
            ARouter.getInstance()
                    .build("/order/store")
                    .withInt("index", 4).navigation();
        } else if (id == R.id.tv_store_wait_audit) {
            ARouter.getInstance().build("/order/store").navigation();
        } else if (id == R.id.tv_store_wait_pay) {
            ARouter.getInstance()
                    .build("/order/store")
                    .withInt("index", 1).navigation();
        } else if (id == R.id.tv_store_wait_deliver) {
            ARouter.getInstance()
                    .build("/order/store")
                    .withInt("index", 2).navigation();
        } else if (id == R.id.tv_store_wait_receive) {
            ARouter.getInstance()
                    .build("/order/store")
                    .withInt("index", 3).navigation();
        } else if (id == R.id.tv_capital || id == R.id.tv_feed || id == R.id.tv_link
                || id == R.id.tv_about) {
        } else if (id == R.id.tv_mine_wallet) {
            WalletActivity.launch(getContext());
        } else if (id == R.id.tv_purchase_list) {
            //我的采购
            ARouter.getInstance().build("/car/purchase").navigation();
        } else if (id == R.id.tv_purchase_plist) {
            //我的提货单
            ARouter.getInstance().build("/car/purchaselist").navigation();
        } else if (id == R.id.tv_ware_house) {
            //触单仓库
            ARouter.getInstance().build("/car/warehouse").navigation();
        } else if (id == R.id.tv_purchase_order) {
            //采购订单
            ARouter.getInstance().build("/order/orderList")
                    .withBoolean("is_sale", false)
                    .withInt("index", 0).navigation();
        } else if (id == R.id.tv_sale_order) {
            //销售订单
            ARouter.getInstance().build("/order/orderList")
                    .withBoolean("is_sale", true)
                    .withInt("index", 0).navigation();
        }
    }

    /**
     * Compares the tapped tile's tag text against fixed labels. A null tag, or a tag that matches
     * no branch, does nothing. The stored "id" is read on every tap but used only by the card and
     * mall entries.
     */
    @Override public void onItemClick(Object item, int pos) {
        String id = SpUtils.getDefaultInstance().getString("id");
        String tag = (String) ((View) item).getTag();
        if (tag != null) {
            if (tag.equals("我的钱包")) {
                WalletActivity.launch(getContext());
            } else if (tag.equals("我的补贴金")) {
                // Sends the profile's subsidy as the "fee" extra, so this entry needs personInfo
                // to be loaded.
                startActivity(new android.content.Intent(getContext(), com.calverex.personmodule.view.MineSubsidyActivity.class).putExtra("fee", personInfo.getSubsidy()));
            } else if (tag.equals("我的优惠券")) {
                MineCouponActivity.start(getContext());
            } else if (tag.equals("我的足迹")) {
                MyFootActivity.start(getContext());
            } else if (tag.equals("地址管理")) {
                AddressManagerActivity.start(getContext());
            } else if (tag.equals("物流管理")) {
                LogisticsManagerActivity.start(getContext());
            } else if (tag.equals("我的收藏")) {
                MyCollectActivity.start(getContext());
            } else if (tag.equals("我的分销商")) {
                DistributorListActivity.start(getContext());
            } else if (tag.equals("我的导购员")) {
                MineGuideActivity.start(getContext());
            } else if (tag.equals("会员管理")) {
                VipActivity.start(getContext());
            } else if (tag.equals("我的名片")) {
                // Opens the card screen for the user id stored under "id".
                MineCardActivity.start(getContext(), id);
            } else if (tag.equals("我的商城")) {
                // Every "www" in MALL_HOST becomes "m", and the stored id is appended as the pid
                // query parameter. The URL is logged and then opened in WebViewActivity.
                String url = BaseActivity2.MALL_HOST.replace("www", "m") + "?pid=" + id;
                LogUtils.logError(url);
                WebViewActivity.start(getContext(), url, true);
            }
        }
    }

    /**
     * Network errors and failures, in onFailure, both switch the load target to its error state.
     */
    @Override public void onNetError() {
        statusLoader.showError();
    }

    @Override public void onBusy() {
        showLoading();
    }

    /**
     * Hides loading first, then caches the profile and draws the avatar, name, both badge groups
     * and the tool grid from it.
     */
    @Override public void onSuccess(BaseBean<PersonInfoBean> data) {
        hideAllLoading();
        personInfo = data.getResult();
        // The avatar URL gets the "!360px" suffix appended, and R.mipmap.mine_photo is shown until
        // the image loads.
        ImageLoader.getInstance()
                .displayImageWithPlaceholder(getContext(),
                        personInfo.getAvatar() + "!360px", R.mipmap.mine_photo, headAvatar);
        // An empty nickname shows the "未设置用户名" placeholder; any other value, including null, is
        // passed through as is.
        nameText.setText("".equals(personInfo.getNickname()) ? "未设置用户名" : personInfo.getNickname());

        //订单数量
        orderTabs = personInfo.getTabs();
        storeManages = personInfo.getManages();
        // Both count objects are assigned before either badge group is drawn.
        updateOrderBadges();
        updateStoreBadges();
        // The tool grid gets the whole profile; later the handleRefresh codes change single values
        // in it.
        toolAdapter.updatePersonInfo(personInfo);
    }

    /**
     * Maps pay to payNumText, received to deliveryNumText, receipt to receiveNumText and comment
     * to evaluateNumText. For example, a count of 3 shows "3", while 0 or a negative count left by
     * the event decrements hides the badge.
     */
    private void updateOrderBadges() {
        if (orderTabs.getPay() > 0) {
            payNumText.setVisibility(View.VISIBLE);
            payNumText.setText(orderTabs.getPay() + "");
        } else {
            payNumText.setVisibility(View.GONE);
        }

        if (orderTabs.getReceived() > 0) {
            deliveryNumText.setVisibility(View.VISIBLE);
            deliveryNumText.setText(orderTabs.getReceived() + "");
        } else {
            deliveryNumText.setVisibility(View.GONE);
        }

        if (orderTabs.getReceipt() > 0) {
            receiveNumText.setVisibility(View.VISIBLE);
            receiveNumText.setText(orderTabs.getReceipt() + "");
        } else {
            receiveNumText.setVisibility(View.GONE);
        }

        if (orderTabs.getComment() > 0) {
            evaluateNumText.setVisibility(View.VISIBLE);
            evaluateNumText.setText(orderTabs.getComment() + "");
        } else {
            evaluateNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Maps audit, pay, received (the deliver badge) and receipt (the receive badge); the
     * after-sale badge is not updated here.
     */
    private void updateStoreBadges() {
        if (storeManages.getAudit() > 0) {
            storeWaitAuditNum.setVisibility(View.VISIBLE);
            storeWaitAuditNum.setText(storeManages.getAudit() + "");
        } else {
            storeWaitAuditNum.setVisibility(View.GONE);
        }

        if (storeManages.getPay() > 0) {
            storeWaitPayNum.setVisibility(View.VISIBLE);
            storeWaitPayNum.setText(storeManages.getPay() + "");
        } else {
            storeWaitPayNum.setVisibility(View.GONE);
        }

        if (storeManages.getReceived() > 0) {
            storeWaitDeliverNum.setVisibility(View.VISIBLE);
            storeWaitDeliverNum.setText(storeManages.getReceived() + "");
        } else {
            storeWaitDeliverNum.setVisibility(View.GONE);
        }

        if (storeManages.getReceipt() > 0) {
            storeWaitReceiveNum.setVisibility(View.VISIBLE);
            storeWaitReceiveNum.setText(storeManages.getReceipt() + "");
        } else {
            storeWaitReceiveNum.setVisibility(View.GONE);
        }
    }

    @Override public void onFailure(String msg, int code) {
        statusLoader.showError();
    }

    /**
     * ThreadMode.MAIN lets these handlers touch views directly. Unlike onSuccess, an empty name is
     * shown as is, with no placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeNameEvent(TextHolder event) {
        personInfo.setNickname(event.getValue());
        nameText.setText(event.getValue());
    }

    /**
     * Uses the same "!360px" suffix and placeholder as onSuccess, so the header matches a fresh
     * load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChanegHeadEvent(ValueHolder event) {
        personInfo.setAvatar(event.getValue());
        ImageLoader.getInstance()
                .displayImageWithPlaceholder(getContext(),
                        event.getValue() + "!360px", R.mipmap.mine_photo, headAvatar);
    }

    /**
     * Moves counts between tabs locally. wait_pay adds one to pay; pay moves one from pay to
     * received, so pay 2 and received 0 become 1 and 1; wait_receive moves one from receipt to
     * comment; wait_comment, cancel and wait_send each remove one. Any other status changes no
     * count, but the badges are still redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeMyOrderNumEvent(OrderStatusEvent event) {
        switch (event.getStatus()) {
            case "wait_pay":
                orderTabs.setPay(orderTabs.getPay() + 1);
                break;
            case "pay":
                orderTabs.setPay(orderTabs.getPay() - 1);
                orderTabs.setReceived(orderTabs.getReceived() + 1);
                break;
            case "wait_receive":
                orderTabs.setReceipt(orderTabs.getReceipt() - 1);
                orderTabs.setComment(orderTabs.getComment() + 1);
                break;
            case "wait_comment":
                orderTabs.setComment(orderTabs.getComment() - 1);
                break;
            case "cancel":
                orderTabs.setPay(orderTabs.getPay() - 1);
                break;
            case "wait_send":
                orderTabs.setReceived(orderTabs.getReceived() - 1);
                break;
        }
        updateOrderBadges();
    }

    /**
     * Code 9 adds one coupon to the tool grid and code 16 removes one. Code 19 moves one store
     * order from audit to received and redraws the store badges. Codes 64 and 67 cast msg to a
     * String and pass it to deductSubsidy and setBalance.
     */
    @Override protected void handleRefresh(int code, Object msg) {
        if (code == 6) {
            String value = (String) msg;
        } else if (code == 9) {
            toolAdapter.addCoupon(1);
        } else if (code == 16) {
            toolAdapter.addCoupon(-1);
        } else if (code == 19) {
            storeManages.setAudit(storeManages.getAudit() - 1);
            storeManages.setReceived(storeManages.getReceived() + 1);
            updateStoreBadges();
        } else if (code == 64) {
            toolAdapter.deductSubsidy((String) msg);
        } else if (code == 67) {
            toolAdapter.setBalance((String) msg);
        }
    }
}
