/*
 * Fetches shipping data for one order through OrderRepository.getOrderSend and hands either the
 * result or the server's failure message and code straight to OrderSendView. Each sendGoods call
 * starts the full loading state, since there is no first-load tracking here.
 */
package com.calverex.ordermodule.view.order;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.OrderSendBean;

public class OrderSendPresenter extends BasePresenter<OrderSendView> {
    public OrderSendPresenter(OrderSendView view) {
        super(view);
    }
    public void sendGoods(String orderId){
        view.onLoadStart();

        OrderRepository.getInstance().getOrderSend(orderId, new ResultCallback<OrderSendBean>() {
            @Override
            public void onSuccess(BaseBean<OrderSendBean> result) {
                view.onSuccess(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }
}
