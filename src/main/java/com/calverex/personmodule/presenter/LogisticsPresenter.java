/*
 * Loads logistics companies page by page and deletes one by id, with each result going to the
 * LogisticsView. Only the first loadLogistics call shows onRequestStart, and later pages call no
 * loading state at all, while deleteLogistics always shows onBusy first.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.LogisticsBean;
import com.calverex.personmodule.view.LogisticsView;

/**
 * Presenter for the logistics company list and for deleting a company.
 */
public class LogisticsPresenter extends BasePresenter<LogisticsView> {

    /**
     * Cleared by the first loadLogistics call and never set back to true.
     */
    private boolean firstLoad = true;

    public LogisticsPresenter(LogisticsView view) {
        super(view);
    }

    /**
     * page is a String and is passed to getLogistics as is; this method does no check on it.
     */
    public void loadLogistics(String page) {
        if (firstLoad) {
            view.onRequestStart();
            firstLoad = false;
        }
        PersonRepository.getInstance().getLogistics(page, new ResultCallback<LogisticsBean>() {
            @Override
            public void onSuccess(BaseBean<LogisticsBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }

    /**
     * A success calls onLogisticsDeleted and passes on no response data.
     */
    public void deleteLogistics(String logisticsId) {
        view.onBusy();
        PersonRepository.getInstance().deleteLogistic(logisticsId, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                view.onLogisticsDeleted();
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
