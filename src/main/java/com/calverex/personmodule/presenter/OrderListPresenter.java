/*
 * Fetches order pages for the OrderListView through two repository calls, getOrderList and
 * getOrderListByStatus. Both take the same status, key and page arguments and report in the same
 * way. Neither method sets a loading state, so any busy indicator is left to the caller.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.OrderListView;

public class OrderListPresenter extends BasePresenter<OrderListView> {

    public OrderListPresenter(OrderListView view) {
        super(view);
    }

    /**
     * Failures show a toast and reach the view, which ends its loading or refresh state.
     */
    public void loadOrderList(String status, String key, int page) {
        // status, key and page go to the repository unchanged, with no defaults filled in here.
        PersonRepository.getInstance().getOrderList(status, key, page, new ResultCallback<OrderListBean>() {
            @Override
            public void onSuccess(BaseBean<OrderListBean> orderListBeanBaseBean) {
                view.onSuccess(orderListBeanBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                // The toast comes before the view callback, so the message shows whatever the view
                // does with the failure.
                ToastUtils.showLong(message);
                view.onFailure(message, errorCode);
            }
        });
    }

    /**
     * Same flow as loadOrderList but fetched with getOrderListByStatus. Success and failure reach
     * the same view callbacks, so the view cannot tell which method produced a result.
     */
    public void loadOrderPage(String status, String key, int page) {
        PersonRepository.getInstance().getOrderListByStatus(status, key, page, new ResultCallback<OrderListBean>() {
            @Override
            public void onSuccess(BaseBean<OrderListBean> orderListBeanBaseBean) {
                view.onSuccess(orderListBeanBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                ToastUtils.showLong(message);
                view.onFailure(message, errorCode);
            }
        });
    }
}
