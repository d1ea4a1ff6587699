/*
 * Drives the after-sale record list, which is filtered by status and loaded page by page. Cancel
 * and confirm-receipt actions can also be run from the list. List loads go through onSuccess and
 * onFailure. Each action first calls onBusy, then ends in its own success callback or in
 * onActionFailed. The presenter keeps no page state; the caller passes status and page on every
 * call.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.AfterSaleRecordBean;
import com.calverex.ordermodule.view.AfterSaleRecordView;

public class AfterSaleRecordPresenter extends BasePresenter<AfterSaleRecordView> {
    // The loading view is shown only for the first request.
    private boolean loadingShown = true;

    public AfterSaleRecordPresenter(AfterSaleRecordView view) {
        super(view);
    }

    public void loadAfterSaleRecords(String status, int page) {
        if (loadingShown) {
            // Here the flag is cleared before the view is told, rather than after. The result is
            // the same: only the very first call, not later pages or refreshes, shows the loading
            // view.
            loadingShown = false;
            view.onRequestStart();
        }

        // Every page, first or later, comes back through the same onSuccess. Telling a refresh
        // apart from an appended page is left to the caller.
        OrderRepository.getInstance().getAfterSaleRecords(status, page, new ResultCallback<AfterSaleRecordBean>() {
            @Override
            public void onSuccess(BaseBean<AfterSaleRecordBean> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }

    /**
     * Works the same way as the detail screen's cancel: onBusy first, then onCancelSuccess or
     * onActionFailed.
     */
    public void cancelAfterSale(String afterSaleId) {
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
        // The busy state is set before the request and is cleared only through the view's
        // callbacks.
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
