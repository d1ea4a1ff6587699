/*
 * Loads one distributor's details by id, showing the loading view on every call and passing the
 * repository result to onSuccess or the message and error type to onFailure.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.DistributorDetailBean;
import com.calverex.personmodule.view.DistributorDetailView;

public class DistributorDetailPresenter extends BasePresenter<DistributorDetailView> {
    public DistributorDetailPresenter(DistributorDetailView view) {
        super(view);
    }

    public void loadDistributorDetail(String distributorId) {
        view.onRequestStart();
        // distributorId is passed to the repository unchecked.
        PersonRepository.getInstance().getDistributorDetail(distributorId, new ResultCallback<DistributorDetailBean>() {
            @Override
            public void onResult(BaseBean<DistributorDetailBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
