/*
 * Loads settlement records by status and page, and cancels one application by id, both through
 * PersonRepository into a SettleRecordView. The firstLoad flag lets only the first list load call
 * onRequestStart, and later pages show no loading state. cancelApply always starts with onBusy.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.SettleRecordBean;
import com.calverex.personmodule.view.wallet.SettleRecordView;

public class SettleRecordPresenter extends BasePresenter<SettleRecordView> {

    /**
     * Cleared by the first loadSettleRecords call and never set back to true.
     */
    private boolean firstLoad = true;

    public SettleRecordPresenter(SettleRecordView view) {
        super(view);
    }

    public void loadSettleRecords(String status, int page) {
        if (firstLoad) {
            view.onRequestStart();
            firstLoad = false;
        }
        // status and page go to getSettleRecords unchanged, with no check made here.
        PersonRepository.getInstance().getSettleRecords(status, page, new ResultCallback<SettleRecordBean>() {
            @Override
            public void onSuccess(BaseBean<SettleRecordBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }

    /**
     * Calls cancelApply, and its result and error go to dedicated callbacks so the view can
     * tell them apart from a list load.
     */
    public void cancelApply(int id) {
        view.onBusy();
        PersonRepository.getInstance().cancelApply(id, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                view.onCancelSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onCancelError(message, errorCode);
            }
        });
    }
}
