/*
 * Lists an order's goods for after-sale handling and sends each row's action button to the
 * matching step. The order arrives as a serialized extra, and its id drives the presenter's load;
 * the result fills the adapter and the order-number header. A row click stores the clicked item
 * and its position in shared fields. The confirm dialogs, presenter results and refresh events
 * that follow all rewrite that stored item's status in place, redraw only that row and post
 * EventBus code 38.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.SelectAfterSaleAdapter;
import com.calverex.ordermodule.data.bean.RemoveEvent;
import com.calverex.ordermodule.data.bean.SelectAfterSaleBean;
import com.calverex.ordermodule.presenter.AfterSaleSelectPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择售后的商品界面
 */

public class SelectAfterSaleGoodsActivity extends BaseActivity implements SelectAfterSaleView {
    private RecyclerView recyclerView;
    private SelectAfterSaleAdapter adapter;
    private OrderListBean.ListBean orderBean;
    private TextView orderNumberText;
    private TextView kefuText;
    private SelectAfterSaleBean.OrderItemBean selectedItem;
    private int selectedPosition;
    private AfterSaleSelectPresenter presenter;
    private LinearLayout container;
    /**
     * initView reads this back with getSerializableExtra under the same "data" key, so the two
     * keys must match.
     */
    public static void start(Context context,OrderListBean.ListBean bean){
        Intent intent =new Intent(context, SelectAfterSaleGoodsActivity.class);
        intent.putExtra("data",bean);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        orderBean= (OrderListBean.ListBean) getIntent().getSerializableExtra("data");
        presenter=new AfterSaleSelectPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_after_sale_sel_goods_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container=findViewById(R.id.container);
        orderNumberText=findViewById(R.id.tv_order_number);
        kefuText=findViewById(R.id.tv_kefu);
        kefuText.setOnClickListener(this);
        recyclerView=findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new SelectAfterSaleAdapter(this);
        // The activity is the item listener, so row clicks arrive in onItemClick.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
       // Relies on orderBean having been read in initView; the response comes back through
       // onSuccess or onFailure.
       presenter.loadSelectableGoods(orderBean.getId());
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    public void onItemClick(Object data, int position) {
        // The adapter passes the clicked label view as data. Its tag holds the row's item, and its
        // text is the action label, which is compared with string resources to pick the step.
        // Example: a label reading the order_cancel_apply text stores the item and position, then
        // opens the cancel confirmation. A label matching none of the five resources only updates
        // the stored selection.
        TextView textView= (TextView) data;
        selectedItem= (SelectAfterSaleBean.OrderItemBean) textView.getTag();
        selectedPosition=position;
        String action=textView.getText().toString();
        if(getResString(R.string.order_apply_after_sale).equals(action)){
            // Ids become strings by concatenation; this call differs from the re-apply branch only
            // in its last flag (false here, true there).
            ApplyAfterSaleActivity.launch(this,selectedItem.getOrdersItemId()+"",selectedItem.getReturnOrdersId()+"",true,false);
        }else if(getResString(R.string.order_apply_send).equals(action)){
            ShipActivity.start(this,selectedItem.getReturnOrdersId()+"",true);
        }
        else if(getResString(R.string.order_cancel_apply).equals(action)){
            confirmCancelApply();
        }    else if(getResString(R.string.order_re_apply).equals(action)){
            ApplyAfterSaleActivity.launch(this,selectedItem.getOrdersItemId()+"",selectedItem.getReturnOrdersId()+"",true,true);
        }else if(getResString(R.string.order_apply_confirm).equals(action)){
            confirmReceive();
        }
    }
    /**
     * Nothing is sent unless the user confirms. The request uses the return-order id of the item
     * stored at click time, and its result comes back in onCancelResult or onActionError.
     */
    private void confirmCancelApply(){
        new TipPopup.Builder(this)
                .setMessageText(getResString(R.string.order_is_cancel_apply))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.cancelAfterSale(selectedItem.getReturnOrdersId()+"");
                    }
                })
                .show();
    }
    /**
     * As with cancel, nothing is sent unless the user confirms; the result comes back in
     * onReceiveResult or onActionError.
     */
    private void confirmReceive(){
        new TipPopup.Builder(this)
                .setMessageText(getResString(R.string.order_is_receive))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        presenter.confirmReceipt(selectedItem.getReturnOrdersId()+"");
                    }
                })
                .show();
    }

    @Override
    public void onRequestStart() {
        // Loading is shown on the status view over the container, while onBusy uses showLoading
        // instead.
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<SelectAfterSaleBean> bean) {
       hideStatus();
       // The header uses the sn of the launching order bean, not the response.
       orderNumberText.setText("订单编号："+orderBean.getSn());
       adapter.addItems(bean.getResult().getOrderItem());
    }

    @Override
    public void onFailure(String msg, int code) {
      // Puts the status view into its error state and also clears any loading shown by onBusy.
      statusView.showError();
      hideLoading();
    }

    @Override
    public void onCancelResult(BaseBean<String> bean) {
        ToastUtils.showLong(bean.getMsg());
        hideLoading();
        onCancelApplySuccessStatus();
    }
    /**
     * Updates the stored item locally to status "800" with the cancel text instead of reloading,
     * then redraws only selectedPosition, so selectedItem must still be the row at that position.
     */
    private void onCancelApplySuccessStatus(){
        SelectAfterSaleBean.OrderItemBean.StatusBean statusBean=new SelectAfterSaleBean.OrderItemBean.StatusBean();
        statusBean.setStatus("800");
        statusBean.setTxt("取消申请");
        selectedItem.setStatus(statusBean);
        adapter.notifyItemChanged(selectedPosition);
        EventBus.getDefault().post(new EventMessage(38));
    }
    @Override
    public void onReceiveResult(BaseBean<String> bean) {
        ToastUtils.showLong(bean.getMsg());
        onReturnApplySuccessStatus();
        hideLoading();
    }
    /**
     * Same local update as cancel, but with status "700" and the success text.
     */
    private void onReturnApplySuccessStatus(){
        SelectAfterSaleBean.OrderItemBean.StatusBean statusBean=new SelectAfterSaleBean.OrderItemBean.StatusBean();
        statusBean.setStatus("700");
        statusBean.setTxt("售后成功");
        selectedItem.setStatus(statusBean);
        adapter.notifyItemChanged(selectedPosition);
        EventBus.getDefault().post(new EventMessage(38));
    }
    @Override
    public void onActionError(String msg, int code) {
        hideLoading();
    }

    @Override
    protected void onRefreshData(int type, Object data) {
        // Type 32 carries the new return-order id as a String in data. The stored item moves to
        // "101" and takes that id, so later ship or cancel actions on it send the new id.
        if(type== 32){
            SelectAfterSaleBean.OrderItemBean.StatusBean statusBean=new SelectAfterSaleBean.OrderItemBean.StatusBean();
            statusBean.setStatus("101");
            statusBean.setTxt("等待卖家审核");
            selectedItem.setStatus(statusBean);
            selectedItem.setReturnOrdersId((String) data);
            adapter.notifyItemChanged(selectedPosition);
            EventBus.getDefault().post(new EventMessage(38));
            // only when no item is left in status "100"
           for(SelectAfterSaleBean.OrderItemBean itemBean:adapter.getItems()){
               if(itemBean.getStatus().getStatus().equals("100")){
                   return;
               }
           }
            // Posted only after the whole list is scanned. Example: statuses [101, 100] return at
            // the second item and post nothing; statuses [101, 700] reach this line.
            EventBus.getDefault().post(new RemoveEvent());
        }else if(type== 40){
            SelectAfterSaleBean.OrderItemBean.StatusBean statusBean=new SelectAfterSaleBean.OrderItemBean.StatusBean();
            statusBean.setStatus("400");
            statusBean.setTxt("等待卖家收货");
            selectedItem.setStatus(statusBean);
            adapter.notifyItemChanged(selectedPosition);
            EventBus.getDefault().post(new EventMessage(38));
        }
    }
}
