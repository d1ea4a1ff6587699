/*
 * Loads the person info through PersonRepository's getPersonInfo, which takes no argument here,
 * and reports the result, or the failure with its error code, to the PersonInfoView. Every call
 * shows the full onRequestStart state first.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.PersonInfoBean;
import com.calverex.personmodule.view.PersonInfoView;

public class PersonInfoPresenter extends BasePresenter<PersonInfoView> {

    public PersonInfoPresenter(PersonInfoView view) {
        super(view);
    }

    public void loadPersonInfo() {
        view.onRequestStart();
        PersonRepository.getInstance().getPersonInfo(new ResultCallback<PersonInfoBean>() {
            @Override
            public void onSuccess(BaseBean<PersonInfoBean> personInfoBeanBaseBean) {
                view.onSuccess(personInfoBeanBaseBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
