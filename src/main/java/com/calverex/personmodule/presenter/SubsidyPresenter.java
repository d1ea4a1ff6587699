/*
 * Loads subsidy data for a date and an employee id through PersonRepository into a SubsidyView.
 * isLoadFirst makes only the first call show onRequestStart; every later call shows onBusy, and
 * the flag is never set back.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.SubsidyBean;
import com.calverex.personmodule.view.SubsidyView;

public class SubsidyPresenter extends BasePresenter<SubsidyView> {
    private boolean isLoadFirst = true;

    public SubsidyPresenter(SubsidyView view) {
        super(view);
    }

    /**
     * Only the first call shows the full loading state; later calls use onBusy.
     */
    public void loadSubsidy(String date, String employeeId) {
        if (isLoadFirst) {
            view.onRequestStart();
            isLoadFirst = false;
        } else {
            view.onBusy();
        }
        // date and employeeId go to getSubsidy unchanged, with no check made here.
        PersonRepository.getInstance().getSubsidy(date, employeeId, new ResultCallback<SubsidyBean>() {
            @Override
            public void onSuccess(BaseBean<SubsidyBean> subsidyBeanBaseBean) {
                view.onSuccess(subsidyBeanBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
