/*
 * Callbacks StockWarningPresenter uses for two flows: loading the current warning and saving a new
 * one. Each flow has its own progress, success and failure calls.
 */
package com.calverex.paymodule.view.warehouse;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.paymodule.data.bean.StockWaringBean;

/**
 * View callbacks of the stock warning setting, called by StockWarningPresenter.
 */
public interface StockWarningView extends BaseView<StockWaringBean> {

    /**
     * The loading shown for the first load.
     */
    void showLoading();

    /**
     * The loading shown while a save is running.
     */
    void showProgress();

    void showStockWarning(BaseBean<StockWaringBean> data);

    void showLoadError(String msg, int code);

    void showSaveResult(BaseBean<String> data);

    /**
     * Only fires for a save; load failures go to showLoadError.
     */
    void showSaveError(String msg, int code);
}
