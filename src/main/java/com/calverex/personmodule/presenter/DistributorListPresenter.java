package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.DistributorListBean;
import com.calverex.personmodule.view.DistributorListView;

/**
 * Presenter for the paged distributor list; only the first load shows the loading state.
 */
public class DistributorListPresenter extends BasePresenter<DistributorListView> {
    // the loading view is shown only for the first request
    private boolean firstLoad = true;

    public DistributorListPresenter(DistributorListView presenter) {
        super(presenter);
    }

    /**
     * After the first call, a new key or page loads with no loading state.
     */
    public void loadDistributors(String key, int page) {
        if(firstLoad){
            presenter.onRequestStart();
            firstLoad = false;
        }
        PersonRepository.getInstance().getDistributorList(key, page, new ResultCallback<DistributorListBean>() {
            @Override
            public void onResult(BaseBean<DistributorListBean> t) {
                presenter.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                presenter.onFailure(msg, errorType);
            }
        });
    }

    /**
     * The repository call here is deleteDistributor, and results go to onResultSuccess and
     * onResultError rather than the list callbacks.
     */
    public void deleteDistributor(String id) {
        presenter.onBusy();
        PersonRepository.getInstance().deleteDistributor(id, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                presenter.onResultSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                presenter.onResultError(msg, errorType);
            }
        });
    }
}
