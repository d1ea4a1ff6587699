/*
 * Loads pages of store orders for a tab from OrderRepository and passes each result to the view's
 * onSuccess or onFailure.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.StoreOrderBean;
import com.calverex.ordermodule.view.StoreOrderListView;

public class StoreOrderListPresenter extends BasePresenter<StoreOrderListView> {

    /**
     * Held per presenter instance and never set back to true.
     */
    private boolean firstLoad = true;

    public StoreOrderListPresenter(StoreOrderListView view) {
        super(view);
    }

    /**
     * 获取店铺订单列表
     * @param tabId 标签id
     * @param page 页码
     */
    public void loadStoreOrders(String tabId, int page) {
        if(firstLoad) {
            view.onRequestStart();
            // Cleared before the request is sent. A later call, even a retry after a failed first
            // load or a different tab such as ("2", 1) after ("1", 1), therefore skips the
            // first-load state.
            firstLoad = false;
        }
        OrderRepository.getInstance().getStoreOrder(tabId, page, new ResultCallback<StoreOrderBean>() {

            @Override
            public void onSuccess(BaseBean<StoreOrderBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }
}
