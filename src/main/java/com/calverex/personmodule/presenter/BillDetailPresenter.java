/*
 * Loads the details of one bill by id. It shows the loading view with onRequestStart before each
 * request, then hands the repository result to onSuccess or the message and error type to
 * onFailure.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.BillDetailBean;
import com.calverex.personmodule.view.wallet.BillDetailView;

public class BillDetailPresenter extends BasePresenter<BillDetailView> {

    public BillDetailPresenter(BillDetailView view) {
        super(view);
    }

    public void loadBillDetail(String id) {
        // This runs on every load, with no first-load flag, unlike the list presenters.
        view.onRequestStart();
        PersonRepository.getInstance().getBillDetail(id, new ResultCallback<BillDetailBean>() {
            @Override
            public void onResult(BaseBean<BillDetailBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
