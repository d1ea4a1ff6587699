/*
 * Connects the after-sale detail screen to OrderRepository. It loads one record by order id and
 * runs two actions, cancel and confirm receipt, on an after-sale id. Loads report through
 * onRequestStart, onSuccess and onFailure. Actions first call onBusy, then report through their
 * own success callback or onActionFailed, so the view can tell a failed action apart from a failed
 * load. The only state kept between calls is the loadingShown flag.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.AfterSaleDetailBean;
import com.calverex.ordermodule.view.AfterSaleDetailView;

public class AfterSaleDetailPresenter extends BasePresenter<AfterSaleDetailView> {
    // The loading view is shown only for the first request.
    private boolean loadingShown = true;

    public AfterSaleDetailPresenter(AfterSaleDetailView view) {
        super(view);
    }

    public void loadAfterSaleDetail(String orderId) {
        // The flag is cleared on the first call whatever the outcome, so a retry after a failed
        // first load does not show the loading view again.
        if (loadingShown) {
            view.onRequestStart();
            loadingShown = false;
        }
        // Success and failure are passed to the view unchanged, including the server's error code.
        OrderRepository.getInstance().getAfterSaleDetail(orderId, new ResultCallback<AfterSaleDetailBean>() {
            @Override
            public void onSuccess(BaseBean<AfterSaleDetailBean> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }

    /**
     * Uses the same cancel request as the record list, but reports to this screen's view.
     */
    public void cancelAfterSale(String afterSaleId) {
        // onBusy is called before the request goes out, so the view is busy until onCancelSuccess
        // or onActionFailed arrives.
        view.onBusy();
        OrderRepository.getInstance().cancelAfterSale(afterSaleId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                view.onCancelSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onActionFailed(errorMsg, errorCode);
            }
        });
    }

    /**
     * This goes through the repository's receiveAfterSale call, and success is reported through
     * onReceiveSuccess.
     */
    public void confirmReceipt(String afterSaleId) {
        view.onBusy();
        OrderRepository.getInstance().receiveAfterSale(afterSaleId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                view.onReceiveSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onActionFailed(errorMsg, errorCode);
            }
        });
    }
}
