/*
 * Runs the order list screen. It loads pages filtered by status and keyword, and it runs per-order
 * actions: cancel, fetch pay data, confirm receipt, fetch the pre-sale settlement, and buy again.
 * List loads report through onSuccess and onFailure, and only the first load shows the loading
 * view. Each action calls onBusy, then reports through its own result callback or through
 * onActionError.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.view.OrderListView2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListPresenter extends BasePresenter<OrderListView2> {
    // The loading view is shown only for the first request.
    private boolean loadingShown = true;

    public OrderListPresenter(OrderListView2 view) {
        super(view);
    }

    public void loadOrderList(String status, String keyword, int page) {
        // Cleared after the first call whatever the result, so refreshes and later pages load
        // without the loading view.
        if (loadingShown) {
            view.onRequestStart();
            loadingShown = false;
        }
        // Every page goes through the same onSuccess. The presenter does not track which page was
        // last loaded.
        OrderRepository.getInstance().getOrderList(status, keyword, page, new ResultCallback<OrderListBean>() {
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

    public void cancelOrder(String orderId) {
        // The action callbacks are shared with the detail presenter's pattern: onBusy, then
        // onCancelResult or onActionError.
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

    public void loadPayData(String code) {
        view.onBusy();
        OrderRepository.getInstance().getPayData(code, new ResultCallback<PayDataBean>() {
            @Override
            public void onSuccess(BaseBean<PayDataBean> baseBean) {
                view.onPayResult(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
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
     * Puts every item of one listed order into a single add-to-cart batch. If any item has a
     * blocked sale type, the whole order is refused and nothing is sent. The items are checked in
     * order, so an earlier item that passes is still never sent.
     */
    public void buyAgain(OrderListBean.ListBean orderDetailBean) {
        try {
            List<OrderListBean.ListBean.OrderItemBean> orderItem = orderDetailBean.getOrderItem();
            JSONArray array = new JSONArray();
            for (OrderListBean.ListBean.OrderItemBean orderItemBean : orderItem) {
                // The empty-string concatenation makes the sale type comparable as text, whatever
                // type the getter returns.
                String saleType = "" + orderItemBean.getSaleType();
                // Items of sale type 3 or 4 cannot be bought again.
                if ("3".equals(saleType) || "4".equals(saleType)) {
                    ToastUtils.showLong(App.getStringById(R.string.order_buy_failure));
                    // This reports the end of the action with code -1 and no message, after the
                    // toast has explained it.
                    view.onActionError("", -1);
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("id", orderItemBean.getId());
                object.put("amount", orderItemBean.getAmount());
                object.put("ignore", "1");
                array.put(object);
            }
            // An order with no items sends nothing and makes no view call.
            if (array.length() > 0) {
                // onBusy is called only once the batch is known to be sendable.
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
            // A null item list or a JSON error lands here and reports code -1 with a fixed
            // message.
            e.printStackTrace();
            view.onActionError("加入失败", -1);
        }
    }
}
