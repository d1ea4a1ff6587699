/*
 * Loads the full details of one guide by id through PersonRepository and hands the result, or the
 * failure with its error code, to the GuideDetailView2 given to the constructor. Every call starts
 * with onRequestStart, so each load shows the full loading state.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.GuideDetailsBean;
import com.calverex.personmodule.view.GuideDetailView2;

public class GuideDetailsPresenter extends BasePresenter<GuideDetailView2> {

    public GuideDetailsPresenter(GuideDetailView2 view) {
        super(view);
    }

    public void loadGuideDetails(String id) {
        view.onRequestStart();
        PersonRepository.getInstance().getGuideDetails(id, new ResultCallback<GuideDetailsBean>() {
            @Override
            public void onSuccess(BaseBean<GuideDetailsBean> guideDetailsBean) {
                view.onSuccess(guideDetailsBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
