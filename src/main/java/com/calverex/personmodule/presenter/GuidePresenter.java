/*
 * Pages through guides that match a keyword and deletes a guide by id, both through
 * PersonRepository, with results going to the GuideView. An isLoadFirst flag makes only the first
 * list load call onRequestStart, and each later page or search calls onBusy.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.GuideBean;
import com.calverex.personmodule.view.GuideView;

public class GuidePresenter extends BasePresenter<GuideView> {

    /**
     * Cleared by the first loadGuides call and never set back to true.
     */
    private boolean isLoadFirst = true;

    public GuidePresenter(GuideView view) {
        super(view);
    }

    /**
     * Only the first load shows the full loading state; paging and searches use onBusy.
     */
    public void loadGuides(String keyword, int page) {
        if (isLoadFirst) {
            view.onRequestStart();
            isLoadFirst = false;
        } else {
            view.onBusy();
        }
        PersonRepository.getInstance().getGuide(keyword, page, new ResultCallback<GuideBean>() {
            @Override
            public void onSuccess(BaseBean<GuideBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, 1);
            }
        });
    }

    public void deleteGuide(int id) {
        view.onBusy();
        PersonRepository.getInstance().deleteGuide(id, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                // A successful delete hands the server's string reply to onStringResult. The list
                // is not reloaded here.
                view.onStringResult(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
