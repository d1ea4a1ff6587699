/*
 * Loads the exchange order list one page at a time through the shared order-list request, and
 * forwards each result to the view. As in the other list presenters, only the first call shows the
 * loading view. Later pages and refreshes load quietly.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.view.OrderListView;

public class ExchangePresenter extends BasePresenter<OrderListView> {

    // The loading view is shown only for the first request.
    private boolean loadingShown = true;

    public ExchangePresenter(OrderListView view) {
        super(view);
    }

    public void exchangeOrder(String keyword, int page) {
        if (loadingShown) {
            view.onRequestStart();
            loadingShown = false;
        }
        // The fixed "exchange" argument is what sets this list apart. The keyword and page come
        // from the caller on every call.
        OrderRepository.getInstance().getOrderList(keyword, "exchange", page, new ResultCallback<OrderListBean>() {
            @Override
            public void onSuccess(BaseBean<OrderListBean> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }
}
