/*
 * Loads a page of bills filtered by date and search key and passes the result or failure straight
 * to the view. Only the first call shows the loading view.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.BillListBean;
import com.calverex.personmodule.view.wallet.BillListView;

public class BillListPresenter extends BasePresenter<BillListView> {
    // the loading view is shown only for the first request
    private boolean firstLoad = true;

    public BillListPresenter(BillListView view) {
        super(view);
    }

    public void loadBills(String date, String searchKey, int page) {
        // The flag is cleared before the request. Page 2 or a new date filter therefore never
        // calls onRequestStart, even when the first request failed.
        if(firstLoad){
            view.onRequestStart();
            firstLoad = false;
        }
        PersonRepository.getInstance().getBillList(date, searchKey, page, new ResultCallback<BillListBean>() {
            @Override
            public void onResult(BaseBean<BillListBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
