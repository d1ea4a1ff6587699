/*
 * Runs the audit screen for one order. loadData asks AuditOrderPresenter for the order; onSuccess
 * shows the carrier and the consignee, then creates two pickers and fills them with ship names and
 * address regions, each list ending in a "不选择" entry. Both pickers confirm through
 * onOptionConfirmed, routed by isLogisticsSelecting, and set selectedShip or selectedAddress
 * together with its flag. Submit passes all four values to the presenter, which may call
 * onAuditStatusChanged to reopen the picker still needed. On success an EventBus message is
 * posted, the detail screen opens if fromFlag is set, and the activity finishes.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.AuditOrderBean;
import com.calverex.ordermodule.presenter.AuditOrderPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AuditOrderActivity extends BaseActivity implements CarConfirmPopup.OnConfirmListener, AuditOrderView {

    private TextView companyText;  //物流公司
    private TextView linkTypeText; //联系方式
    private TextView addressText;  //地址
    private TextView auditSendTypeText;  //审核物流类型
    private TextView logisticsText; //物流方式
    private TextView receiveInfoText; //收货信息
    private TextView submitText;  //提交
    private RelativeLayout contentLayout;  //网络状态

    /**
     * Null until onSuccess creates it, so the click handlers check for null and a tap before
     * loading does nothing.
     */
    private CarConfirmPopup logisticsPicker; //物流方式选择
    private CarConfirmPopup receivePicker;  //收货信息选择

    private AuditOrderPresenter presenter;
    private AuditOrderBean auditOrder; //审核数据
    /**
     * The two pickers share onOptionConfirmed, and this flag tells which one confirmed.
     */
    private boolean isLogisticsSelecting; //选择时是否为选择物流状态
    private boolean fromFlag; //为true时提交成功后打开订单详情

    private String orderId; //订单id
    private AuditOrderBean.ShipsBean selectedShip; //选中的物流方式
    private AuditOrderBean.AddressBean selectedAddress; //选中的收货信息
    /**
     * Kept in step with selectedShip and selectedAddress: each flag is true only while its object
     * is non-null.
     */
    private boolean shipSelected;//是否已选择物流方式
    private boolean addressSelected; //是否已选择收货信息

    /**
     * The extra keys "id" and "from" must match the ones read in initView.
     */
    public static void start(Context context, String orderId, boolean fromFlag) {
        Intent intent = new Intent(context, AuditOrderActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("from", fromFlag);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new AuditOrderPresenter(this);
        orderId = getIntent().getStringExtra("id");
        fromFlag = getIntent().getBooleanExtra("from", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_audit_order_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        companyText = findViewById(R.id.tv_send_type);
        linkTypeText = findViewById(R.id.tv_link_type);
        addressText = findViewById(R.id.tv_address);
        auditSendTypeText = findViewById(R.id.tv_audit_send_type);
        logisticsText = findViewById(R.id.tv_logistics_type);
        logisticsText.setOnClickListener(this);
        receiveInfoText = findViewById(R.id.tv_receive_info);
        receiveInfoText.setOnClickListener(this);
        submitText = findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        contentLayout = findViewById(R.id.content);
    }

    @Override
    protected View getStatusTargetView() {
        return contentLayout;
    }

    @Override
    protected void loadData() {
        presenter.loadAuditOrder(orderId);
    }

    @Override
    public void onViewClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_logistics_type) {
            if (logisticsPicker != null) {
                isLogisticsSelecting = true;
                // Both pickers open anchored at addressText, whichever row was tapped.
                logisticsPicker.showAt(addressText);
            }
        } else if (clickId == R.id.tv_receive_info) {
            if (receivePicker != null) {
                isLogisticsSelecting = false;
                receivePicker.showAt(addressText);
            }
        } else if (clickId == R.id.tv_submit) {
            // Selections and flags are sent together; if nothing was chosen, both objects are null
            // and both flags false.
            presenter.submitAudit(orderId, selectedShip, selectedAddress, shipSelected, addressSelected);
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
    public void onSuccess(BaseBean<AuditOrderBean> baseBean) {
        statusView.showContent();
        auditOrder = baseBean.getResult();
        // The pickers must exist before setOptions below; each successful load creates them anew.
        initPickers(); //初始化选择弹框
        companyText.setText(auditOrder.getShip().getCompany());
        linkTypeText.setText(auditOrder.getConsignee().getContactName()
                + " " + auditOrder.getConsignee().getContactPhone());
        addressText.setText(auditOrder.getConsignee().getAddress());
        List<String> ships = new ArrayList<>();
        for (AuditOrderBean.ShipsBean ship : auditOrder.getShips()) {
            ships.add(ship.getName());
        }
        // A trailing "不选择" option sits at index == list size. onOptionConfirmed treats that index
        // as clearing the choice, e.g. with 2 ships, index 2 means none.
        ships.add("不选择");
        logisticsPicker.setOptions(ships);
        List<String> addressBeans = new ArrayList<>();
        for (AuditOrderBean.AddressBean adrBean : auditOrder.getAddress()) {
            addressBeans.add(adrBean.getRegion());
        }
        addressBeans.add("不选择");
        receivePicker.setOptions(addressBeans);
    }

    private void initPickers() {
        logisticsPicker = new CarConfirmPopup(this);
        logisticsPicker.setTitle(getResString(R.string.order_select_logistics_type));
        logisticsPicker.setOnConfirmListener(this);

        receivePicker = new CarConfirmPopup(this);
        receivePicker.setTitle(getResString(R.string.order_select_receive_info));
        receivePicker.setOnConfirmListener(this);
    }

    @Override
    public void onFailure(String err, int from) {
        statusView.showError();
    }

    @Override
    public void onOptionConfirmed(int index) {
        if (isLogisticsSelecting) { //选物流状态
            // An index equal to the ship count is the trailing entry, e.g. with 3 ships, indexes 0
            // to 2 pick a ship and 3 clears the choice.
            if (index != auditOrder.getShips().size()) { //选择的不是不选择
                selectedShip = auditOrder.getShips().get(index);
                logisticsText.setText(selectedShip.getName());
                shipSelected = true;
            } else { //此时选择的是不选择
                logisticsText.setText("不选择");
                selectedShip = null;
                shipSelected = false;
            }
        } else { //收货信息状态
            // The same rule applies to addresses: an index equal to the address count clears the
            // selection.
            if (index != auditOrder.getAddress().size()) { //选择的不是不选择
                selectedAddress = auditOrder.getAddress().get(index);
                receiveInfoText.setText(selectedAddress.getRegion());
                addressSelected = true;
            } else { //此时选择的是不选择
                selectedAddress = null;
                receiveInfoText.setText("不选择");
                addressSelected = false;
            }
        }
    }

    @Override
    public void onAuditStatusChanged(int selectType) {
        // selectType 0 reopens the receive picker, and any other value reopens the logistics
        // picker. The flag is set before showing so the confirm lands in the right branch.
        if (selectType == 0) { //需要收货信息
            isLogisticsSelecting = false;
            ToastUtils.showLong("请选择收货信息");
            receivePicker.showAt(addressText);
        } else { //需要物流方式
            isLogisticsSelecting = true;
            ToastUtils.showLong("请选择物流方式");
            logisticsPicker.showAt(addressText);
        }
    }

    @Override
    public void onActionFailed(String err, int from) {

    }

    @Override
    public void onActionSuccess(BaseBean<String> baseBean) {//提交审核成功
        ToastUtils.showLong(baseBean.getMsg());
        // Posted before finishing, so listeners learn that the audit was submitted.
        EventBus.getDefault().post(new EventMessage(19));
        if (fromFlag) {
            // The order detail screen opens only when the screen was started with fromFlag true.
            StoreOrderDetailActivity.start(this, orderId);
        }
        finish();
    }
}
