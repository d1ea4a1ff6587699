/*
 * Shows one store order's details: the consignee and an optional new address, the goods, fees and
 * log, distributor data, and an audit button. loadData asks StoreOrderDetailPresenter for the
 * order by orderId. onSuccess binds the whole page from the returned bean, which the click
 * handlers then reuse. Refresh tag 19 reloads the same order. When fromPush is set, swipe-back is
 * off, and back opens the /main/home route and finishes this screen.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.StoreOrderDetailGoodsAdapter;
import com.calverex.ordermodule.adapter.StoreOrderLogAdapter;
import com.calverex.ordermodule.data.bean.StoreOrderDetailBean;
import com.calverex.ordermodule.presenter.StoreOrderDetailPresenter;

/**
 * 店铺订单详情页
 *
 */
@Route(path = "/order/storedetail")
public class StoreOrderDetailActivity
		extends BaseActivity
		implements StoreOrderDetailView {
	/**
	 * Filled by ARouter injection on route launches; initView also reads the same "id" extra
	 * directly.
	 */
	@Autowired(name = "id")
	String orderId;
	/**
	 * start() never puts this extra, so launches through start() leave it false.
	 */
	@Autowired(name = "fromPush")
	boolean fromPush;
	private TextView orderSourceTv;
	private TextView orderStateTv;

	private TextView distributorTv;
	private TextView oldConsigneeNameTv;
	private TextView oldConsigneePhoneTv;
	private TextView oldConsigneeAddressTv;
	private ImageView oldConsigneePhoneIv;

	private TextView newAddressLabel;
	private RelativeLayout newAddressContainer;
	private TextView newConsigneeNameTv;
	private TextView newConsigneePhoneTv;
	private TextView newConsigneeAddressTv;

	private RecyclerView orderItemRecycler;

	private TextView totalTv;
	private TextView freightPriceTv;
	private TextView discountCouponPriceTv;
	private TextView paidTv;

	private LinearLayout serviceLayout;
	private LinearLayout callPhoneLayout;

	private RecyclerView logRecycler;

	private TextView incomeTv;

	private RelativeLayout btnContainer;
	private TextView actionTv;

	private StoreOrderLogAdapter logAdapter;

	private StoreOrderDetailGoodsAdapter orderItemAdapter;

	// presenter
	private StoreOrderDetailPresenter presenter;
	/**
	 * Last loaded detail. It is null until the first onSuccess, and the phone-call click reads it.
	 */
	private StoreOrderDetailBean orderDetail;
	private LinearLayout contentLayout;
	//分销商店铺订单
	private RelativeLayout distributorNameLayout;
	private TextView storeNameTv;
	private RelativeLayout priceLayout;
	private TextView storePriceTv;

	public static void start(Context context, String id) {
		Intent starter = new Intent(context, StoreOrderDetailActivity.class);
		starter.putExtra("id", id);
		context.startActivity(starter);
	}

	@Override
	protected void initView() {
		// Reads the "id" extra under the same key that start() uses.
		orderId = getIntent().getStringExtra("id");
		presenter = new StoreOrderDetailPresenter(this);
	}

	@Override
	protected boolean isSwipeEnabled() {
		// Swipe-back is allowed only when the screen was not opened from a push and the base class
		// allows it.
		return !fromPush && super.isSwipeEnabled();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.order_store_order_detail_activity;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		contentLayout = findViewById(R.id.container);
		orderSourceTv = findViewById(R.id.order_source_tv);
		orderStateTv = findViewById(R.id.order_state_tv);

		newAddressLabel = findViewById(R.id.ke_tv);

		oldConsigneeNameTv = findViewById(R.id.old_consignee_name_tv);
		distributorTv = findViewById(R.id.order_store_tv);
		oldConsigneePhoneTv = findViewById(R.id.old_consignee_phone_tv);
		oldConsigneeAddressTv = findViewById(R.id.old_consignee_address_tv);
		oldConsigneePhoneIv = findViewById(R.id.old_consignee_phone_iv);
		oldConsigneePhoneIv.setOnClickListener(this);

		newConsigneeNameTv = findViewById(R.id.new_consignee_name_tv);
		newConsigneePhoneTv = findViewById(R.id.new_consignee_phone_tv);
		newConsigneeAddressTv = findViewById(R.id.new_consignee_address_tv);
		newAddressContainer = findViewById(R.id.new_address_container);

		orderItemRecycler = findViewById(R.id.order_manager_rv);
		orderItemRecycler.setLayoutManager(new LinearLayoutManager(this));
		orderItemRecycler.setNestedScrollingEnabled(false);
		orderItemAdapter = new StoreOrderDetailGoodsAdapter(this);
		orderItemRecycler.setAdapter(orderItemAdapter);

		totalTv = findViewById(R.id.total_tv);
		freightPriceTv = findViewById(R.id.freight_price_tv);
		discountCouponPriceTv = findViewById(R.id.discount_coupon_price_tv);
		paidTv = findViewById(R.id.paid_tv);

		serviceLayout = findViewById(R.id.service_ll);
		serviceLayout.setOnClickListener(this);
		callPhoneLayout = findViewById(R.id.call_phone_ll);
		callPhoneLayout.setOnClickListener(this);

		logRecycler = findViewById(R.id.order_manager_details_log_rv);
		logRecycler.setLayoutManager(new LinearLayoutManager(this));
		logAdapter = new StoreOrderLogAdapter(this);
		logAdapter.setListener(this);
		logRecycler.setAdapter(logAdapter);

		incomeTv = findViewById(R.id.income_tv);

		actionTv = findViewById(R.id.order_manager_details_btn_tv1);
		actionTv.setOnClickListener(this);
		btnContainer = findViewById(R.id.btn_container);
		distributorNameLayout = findViewById(R.id.rl_name);
		storeNameTv = findViewById(R.id.tv_store_name);
		priceLayout = findViewById(R.id.rl_price);
		storePriceTv = findViewById(R.id.tv_store_price);
	}
	@Override
	protected View getStatusTargetView() {
		return contentLayout;
	}
	@Override
	protected void loadData() {
		presenter.loadStoreOrderDetail(orderId);
	}

	@Override
	public void onViewClick(View v) {
		int vid = v.getId();
		// Branches by view id. The phone icon dials the original consignee's number from
		// orderDetail, which is set only after a successful load. The action button opens the
		// audit screen for this order with false.
		if (vid == R.id.old_consignee_phone_iv) {
            // call phone
            ApkInstaller.callPhone(StoreOrderDetailActivity.this, orderDetail
                    .getConsignee()
                    .getContactPhone());
        } else if (vid == R.id.service_ll) {
            // customer service
        } else if (vid == R.id.call_phone_ll) {
            // platform service phone
        } else if (vid == R.id.order_manager_details_btn_tv1) {
            // review
            AuditOrderActivity.start(this, orderId, false);
        }
	}

	@Override
	public void onLoadStart() {
		statusView.showLoading();
	}

	@Override
	public void onBusy() {
		showLoading();
	}

	@Override
	public void onSuccess(BaseBean<StoreOrderDetailBean> result) {
		statusView.showContent();
		orderDetail = result.getResult();
		// Visibility must be decided before bindConsignee, because bindConsignee fills the new-address fields
		// only when newAddressContainer is VISIBLE.
		if (orderDetail.getCollection() != null && orderDetail.getCollection()
                .getAddress() != null) {
            newAddressLabel.setVisibility(View.VISIBLE);
            newAddressContainer.setVisibility(View.VISIBLE);
        } else {
            newAddressLabel.setVisibility(View.GONE);
            newAddressContainer.setVisibility(View.GONE);
        }
		orderSourceTv.setText(orderDetail.getIdentity().getTxt());
		orderStateTv.setText(orderDetail.getStatus().getTxt());
		// Must stay after the visibility block above. Otherwise bindConsignee reads a stale visibility
		// and may skip or null-dereference the collection.
		bindConsignee();
		// Goods and log lists are cleared before refilling, so a reload through tag 19 replaces
		// their rows rather than duplicating them.
		orderItemAdapter.clearItems();
		orderItemAdapter.addItems(orderDetail.getOrderItem());
		// Fees are shown as given with a ¥ prefix, and the promotion fee gets -¥: 5.00 becomes
		// -¥5.00.
		totalTv.setText("¥" + orderDetail.getGoodsTotalFee());
		freightPriceTv.setText("¥" + orderDetail.getFreightFee());
		discountCouponPriceTv.setText("-¥" + orderDetail.getPromotionFee());
		// Status codes are compared as Strings. For "100" or "110" the paid total is hidden,
		// otherwise it is shown, and its text is set in either case.
		if (orderDetail.getStatus().getStatus().equals("100") || orderDetail.getStatus().getStatus().equals
				("110")) {
			paidTv.setVisibility(View.GONE);
		} else {
			paidTv.setVisibility(View.VISIBLE);
		}
		paidTv.setText("¥" + orderDetail.getTotalFee());
		logAdapter.clearItems();
		logAdapter.addItems(orderDetail.getLog());
		// Colours the state text and toggles the audit button from the same status bean.
		updateStatus(orderDetail.getStatus());

		//分销商订单显示
		if(TextUtils.isEmpty(orderDetail.getDistributorStore())){
			// An empty or null distributor store hides the distributor label, the name row and the
			// price row.
			distributorTv.setVisibility(View.GONE);
			distributorNameLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
		}else{
			// Otherwise all three are shown. With store name A the label reads 分销商-A, and the
			// price row shows the settlement's distributor base fee after ¥.
			distributorTv.setVisibility(View.VISIBLE);
			distributorNameLayout.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.VISIBLE);
			distributorTv.setText("分销商-"+orderDetail.getDistributorStore());
			storeNameTv.setText(orderDetail.getDistributorStore());
			storePriceTv.setText("¥" + orderDetail.getSettlement().getDistributorBaseFee());
		}
	}
	private void updateStatus(StoreOrderDetailBean.StatusBean status) {
		// Status "600" gets sub_content_color; any other status gets the del colour.
		orderStateTv.setTextColor("600".equals(status.getStatus()) ? getColorById(R.color.sub_content_color) : getColorById
				(R.color.del));
		// the audit button shows only while the order awaits its audit (status 200)
		btnContainer.setVisibility("200".equals(status.getStatus()) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 填充数据
	 */
	private void bindConsignee() {
		// The original consignee is always filled; the new address is filled only when onSuccess
		// has made its container visible.
		oldConsigneeNameTv.setText(orderDetail.getConsignee().getContactName());
		oldConsigneePhoneTv.setText(orderDetail.getConsignee().getContactPhone());
		oldConsigneeAddressTv.setText(orderDetail.getConsignee().getAddress());
		if (newAddressContainer.getVisibility() == View.VISIBLE) {
			newConsigneeNameTv.setText(orderDetail.getCollection().getContactName());
			newConsigneePhoneTv.setText(orderDetail.getCollection().getContactPhone());
			newConsigneeAddressTv.setText(orderDetail.getCollection().getAddress());
		}
	}

	@Override
	public void onFailure(String msg, int code) {
		// Only the error state is shown; fields bound by an earlier success keep their values.
		statusView.showError();
	}
	@Override
	protected void onRefreshData(int tag, Object object) {
		// Only tag 19 reloads the order; other tags are ignored.
		if (tag == 19) {
			presenter.loadStoreOrderDetail(orderId);
		}
	}
	@Override
	public void back(View view) {
		// A normal launch goes back as usual. A push launch instead opens /main/home and finishes
		// this screen.
		if (!fromPush) {
			super.back(view);
		} else {
			ARouter.getInstance().build("/main/home").navigation();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Hardware back follows the same rule as back(), passing a null view.
		back(null);
	}
}
