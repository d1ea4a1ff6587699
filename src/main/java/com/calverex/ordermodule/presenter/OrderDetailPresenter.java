/*
 * Runs the order-detail screen. It loads the order, and it runs the actions a single order offers:
 * fetching pay data, confirming receipt, cancelling, fetching the pre-sale settlement, and buying
 * again. The initial load uses onRequestStart, onSuccess and onFailure. Each action calls onBusy
 * first and then reports through its own result callback. Every action failure goes to
 * onActionError, so one error path covers all of them. No state is kept between calls.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.OrderDetailBean;
import com.calverex.ordermodule.view.OrderDetailView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {
    public OrderDetailPresenter(OrderDetailView view) {
        super(view);
    }

    public void loadOrderDetail(String orderId) {
        // Every call shows the full loading view; there is no first-load flag here.
        view.onRequestStart();
        OrderRepository.getInstance().getOrderDetail(orderId, new ResultCallback<OrderDetailBean>() {
            @Override
            public void onSuccess(BaseBean<OrderDetailBean> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }

    public void loadPayData(String code) {
        // The code argument is passed to the repository as it is. The result goes to onPayResult.
        view.onBusy();
        OrderRepository.getInstance().getPayData(code, new ResultCallback<PayDataBean>() {
            @Override
            public void onSuccess(BaseBean<PayDataBean> baseBean) {
                view.onPayResult(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // Action failures go to onActionError, not onFailure, so the loaded page is not
                // swapped for a load-error state.
                view.onActionError(errorMsg, errorCode);
            }
        });
    }

    public void confirmReceipt(String orderId) {
        view.onBusy();
        OrderRepository.getInstance().confirmReceipt(orderId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                view.onReceiveResult(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onActionError(errorMsg, errorCode);
            }
        });
    }

    public void cancelOrder(String orderId) {
        view.onBusy();
        OrderRepository.getInstance().cancelOrder(orderId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                view.onCancelResult(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onActionError(errorMsg, errorCode);
            }
        });
    }

    public void loadPreSellSettle(String orderId) {
        view.onBusy();
        OrderRepository.getInstance().getPreSellSettle(orderId, new ResultCallback<PreSellSettleBean>() {
            @Override
            public void onSuccess(BaseBean<PreSellSettleBean> baseBean) {
                view.onSettleResult(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onActionError(errorMsg, errorCode);
            }
        });
    }

    /**
     * Sends all items of the order to addToCartBatch together, but sends nothing if any item has a
     * blocked sale type.
     */
    public void buyAgain(OrderDetailBean orderDetailBean) {
        try {
            List<OrderDetailBean.OrderItemBean> orderItem = orderDetailBean.getOrderItem();
            JSONArray array = new JSONArray();
            for (OrderDetailBean.OrderItemBean orderItemBean : orderItem) {
                // Concatenating with an empty string turns the sale type into text whether the
                // getter returns a number or a string. The checks below then compare strings.
                String saleType = "" + orderItemBean.getSaleType();
                // Items of sale type 3 or 4 cannot be bought again.
                if ("3".equals(saleType) || "4".equals(saleType)) {
                    ToastUtils.showLong(App.getStringById(R.string.order_buy_failure));
                    // The empty message with code -1 tells the view the action ended. The user has
                    // already seen the toast above.
                    view.onActionError("", -1);
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("id", orderItemBean.getId());
                object.put("amount", orderItemBean.getAmount());
                // Every item gets the same "ignore" value of "1".
                object.put("ignore", "1");
                array.put(object);
            }
            // If the order has no items, nothing is sent and the view is not called at all.
            if (array.length() > 0) {
                // onBusy comes only after the whole array is built, so a blocked item never leaves
                // the view busy.
                view.onBusy();
                OrderRepository.getInstance().addToCartBatch(array, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(BaseBean<String> baseBean) {
                        view.onMessageResult(baseBean);
                    }

                    @Override
                    public void onFailure(String errorMsg, int errorCode) {
                        view.onActionError(errorMsg, errorCode);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here, including a NullPointerException when the order has no item
            // list, ends with code -1 and no request sent.
            e.printStackTrace();
            view.onActionError("加入失败", -1);
        }
    }
}
