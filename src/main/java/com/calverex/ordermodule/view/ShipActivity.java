/*
 * Collects a logistics company and a tracking number for a return order and submits them through
 * the presenter. The return-order id, plus a flag saying whether the caller was the
 * goods-selection screen, come from the launch intent. On success the entered values are packed
 * into a shipping-data bean and posted on EventBus with code 40 or 35, depending on that flag, and
 * the screen closes.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.AfterSaleDetailBean;
import com.calverex.ordermodule.presenter.LogisticsPresenter2;

import org.greenrobot.eventbus.EventBus;

/**
 * 发货
 */

public class ShipActivity extends BaseActivity implements View.OnClickListener, StringDataView {
    private String orderId;
    private LogisticsPresenter2 presenter;
    private TextView submitView;
    private InputEditText companyEdit;
    /**
     * Chooses which EventBus code onSuccess posts; it is false when the extra is absent.
     */
    private boolean fromSelectGoods;
    private InputEditText numberEdit;
    public static void start(Context context,String id,boolean isFromSelectGoods){
        Intent intent=new Intent(context, ShipActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("is_from_select_goods",isFromSelectGoods);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        orderId=getIntent().getStringExtra("id");
        fromSelectGoods=getIntent().getBooleanExtra("is_from_select_goods",false);
        presenter=new LogisticsPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_ship_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        companyEdit=findViewById(R.id.edt_company);
        numberEdit=findViewById(R.id.edt_num);
        submitView=findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        // There is no status target view, and loadData is empty, so nothing loads on entry.
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {
       if(view.getId()==R.id.tv_submit){
           // onSuccess reads both fields again to build the event, so it reports whatever they
           // hold when the response arrives.
           presenter.submitDelivery(orderId,companyEdit.getText(),numberEdit.getText());
       }
    }



    @Override
    public void onRequestStart() {
      showLoading();
    }

    @Override
    public void onBusy() {
     showLoading();
    }

    @Override
    public void onSuccess(BaseBean<String> bean) {
        ToastUtils.showLong(bean.getMsg());
        AfterSaleDetailBean.OrderItemBean.BackShipDataBean backShipDataBean=new AfterSaleDetailBean.OrderItemBean.BackShipDataBean();
        backShipDataBean.setCompany(companyEdit.getText());
        backShipDataBean.setNumber(numberEdit.getText());
        // Code 40 matches the type handled in SelectAfterSaleGoodsActivity.onRefreshData; 35 is
        // used for every other caller.
        if(fromSelectGoods){
            EventBus.getDefault().post(new EventMessage(40,backShipDataBean));

        }else{
            EventBus.getDefault().post(new EventMessage(35,backShipDataBean));
        }

        hideLoading();
        finish();
    }

    @Override
    public void onFailure(String msg, int code) {
       // Only clears the loading indicator; the entered values stay, so the user can submit again.
       hideLoading();
    }
}
