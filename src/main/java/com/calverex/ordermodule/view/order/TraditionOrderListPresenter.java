/*
 * Drives the order list through the OrderRepository singleton and reports each outcome to
 * TraditionOrderListView. It loads pages of orders for a given status, page and set of filters,
 * fetches payment data for one trade, and requests stock replenishment.
 */
package com.calverex.ordermodule.view.order;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.TraditionOrderBean;

public class TraditionOrderListPresenter extends BasePresenter<TraditionOrderListView> {

    /**
     * Per instance: the first loadOrders call triggers onLoadStart, and every later call triggers
     * onBusy.
     */
    private boolean isFirstLoad =true;
    private boolean isSale;

    public TraditionOrderListPresenter(TraditionOrderListView view,boolean isSale) {
        super(view);
        this.isSale=isSale;
    }

    public void loadOrders(String status,int page,String startTime,String endTime,String orderKey){
        if (isFirstLoad){
            view.onLoadStart();
            isFirstLoad = false;
        }else{
            view.onBusy();
        }
        OrderRepository.getInstance().getTraditionOrder(isSale, status, page, startTime, endTime,orderKey , new ResultCallback<TraditionOrderBean>() {
            @Override
            public void onSuccess(BaseBean<TraditionOrderBean> result) {
                view.onSuccess(result);
            }

            @Override
            public void onFailure(String msg,int code) {
                // Every list failure is reported with code 1, whatever the server code was, and
                // TraditionOrderListFragment shows its error page for that code.
                view.onFailure(msg,1);
            }
        });
    }
    public void requestPayment(String orderId){
        view.onBusy();
        OrderRepository.getInstance().getPayData(orderId, new ResultCallback<PayDataBean>() {
            @Override
            public void onSuccess(BaseBean<PayDataBean> result) {
                view.onPayDataLoaded(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                // The server code is passed through, so the fragment shows the message as a toast
                // instead of the error page, unless that code happens to be 1.
                view.onFailure(msg,code);
            }
        });
    }

    public void replenishStock(){
        //没有id
        view.onBusy();
        // Replenishment errors go to onStockError rather than onFailure.
        OrderRepository.getInstance().getAppendStock("", new ResultCallback<AppendStockBean>() {
            @Override
            public void onSuccess(BaseBean<AppendStockBean> result) {
                view.onStockAppended(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onStockError(msg,code);
            }
        });
    }
}
