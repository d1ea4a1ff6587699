/*
 * Loads the logistics tracking entries for one order and passes the list, or the failure, to the
 * view. Whether the request is made in the seller role is fixed when the presenter is built.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;
import com.calverex.ordermodule.view.LogisticsView;

import java.util.List;

public class LogisticsPresenter extends BasePresenter<LogisticsView> {
    /**
     * Set once in the constructor and passed with every logistics request.
     */
    private boolean isSeller;

    public LogisticsPresenter(LogisticsView view, boolean isSeller) {
        super(view);
        this.isSeller = isSeller;
    }

    public void loadLogistics(String orderId) {
        // This uses onBusy rather than onRequestStart. Every call, including the first, shows the
        // busy state and not the full loading view.
        view.onBusy();
        OrderRepository.getInstance().getLogisticsInfo(isSeller, orderId, new ResultCallback<List<LogisticsInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<List<LogisticsInfoBean>> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }
}
