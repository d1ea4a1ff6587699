package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.GuideDetailsBean;
import com.calverex.personmodule.view.GuideDetailView2;

/**
 * Presenter that loads the details of one guide.
 */
public class GuideDetailsPresenter extends BasePresenter<GuideDetailView2> {

    public GuideDetailsPresenter(GuideDetailView2 presenter) {
        super(presenter);
    }

    /**
     * Shows the full loading state on every call, not only the first.
     */
    public void loadGuideDetails(String id) {
        presenter.onRequestStart();
        PersonRepository.getInstance().getGuideDetails(id, new ResultCallback<GuideDetailsBean>() {
            @Override
            public void onSuccess(BaseBean<GuideDetailsBean> guideDetailsBean) {
                presenter.onSuccess(guideDetailsBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                presenter.onFailure(message, errorCode);
            }
        });
    }
}
