/*
 * Loads a store order's detail by id from OrderRepository and passes the result to the view's
 * onSuccess or onFailure.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.StoreOrderDetailBean;
import com.calverex.ordermodule.view.StoreOrderDetailView;

public class StoreOrderDetailPresenter extends BasePresenter<StoreOrderDetailView> {

    public StoreOrderDetailPresenter(StoreOrderDetailView view) {
        super(view);
    }

    /**
     * 获取店铺订单详情
     * @param orderId 订单id
     */
    public void loadStoreOrderDetail(String orderId) {
        // Runs on every call, so a reload, for example after a failure, shows the view's
        // first-load state again.
        view.onRequestStart();
        OrderRepository.getInstance().getStoreOrderDetail(orderId, new ResultCallback<StoreOrderDetailBean>() {

            @Override
            public void onSuccess(BaseBean<StoreOrderDetailBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }

}
