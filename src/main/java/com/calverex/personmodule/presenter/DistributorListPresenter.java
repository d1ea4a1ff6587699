/*
 * Loads pages of distributors for a search key and deletes a distributor by id. The list call
 * shows the loading view only on the first call and reports to onSuccess or onFailure. The delete
 * call marks the view busy and reports through its own pair, onResultSuccess and onResultError,
 * which keeps delete results apart from list results.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.DistributorListBean;
import com.calverex.personmodule.view.DistributorListView;

public class DistributorListPresenter extends BasePresenter<DistributorListView> {
    // the loading view is shown only for the first request
    private boolean firstLoad = true;

    public DistributorListPresenter(DistributorListView view) {
        super(view);
    }

    public void loadDistributors(String key, int page) {
        // firstLoad is cleared before the request, so a later page or a new key skips
        // onRequestStart even if the first load failed.
        if(firstLoad){
            view.onRequestStart();
            firstLoad = false;
        }
        PersonRepository.getInstance().getDistributorList(key, page, new ResultCallback<DistributorListBean>() {
            @Override
            public void onResult(BaseBean<DistributorListBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    public void deleteDistributor(String id) {
        view.onBusy();
        PersonRepository.getInstance().deleteDistributor(id, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onResultSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onResultError(msg, errorType);
            }
        });
    }
}
