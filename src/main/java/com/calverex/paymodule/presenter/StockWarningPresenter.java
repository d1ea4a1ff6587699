/*
 * Loads the stock warning settings for StockWarningView and saves edited ones, each through the
 * PayModel singleton. Loading and saving report errors through separate view methods.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.StockWaringBean;
import com.calverex.paymodule.view.warehouse.StockWarningView;

public class StockWarningPresenter extends BasePresenter<StockWarningView> {
    public StockWarningPresenter(StockWarningView view) {
        super(view);
    }

    public void loadStockWarning() {
        // The loading state shows on every call, not only the first.
        view.showLoading();
        PayModel.getInstance().fetchStockWarning(new ResultCallback<StockWaringBean>() {
            @Override
            public void onSuccess(BaseBean<StockWaringBean> stockWaringBean) {
                view.showStockWarning(stockWaringBean);
            }

            @Override
            public void onFailure(String msg, int type) {
                view.showLoadError(msg, type);
            }
        });
    }

    /**
     * The list reaches the server as given, already encoded as one string.
     */
    public void updateStockWarning(String list) {
        view.showProgress();

        PayModel.getInstance().saveStockWarning(list, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                view.showSaveResult(bean);
            }

            @Override
            public void onFailure(String msg, int type) {
                view.showSaveError(msg, type);
            }
        });
    }
}
