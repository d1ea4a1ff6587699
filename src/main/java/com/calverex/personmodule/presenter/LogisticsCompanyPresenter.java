/*
 * Validates and saves one logistics company, and loads a single company's details, both through
 * PersonRepository with results reported to a LogisticsItemView. Saving checks company name,
 * contact name and contact phone in that order and shows a toast for the first one that is empty.
 * Only when all three are filled does it call onBusy and saveLogistic, whose IdBean result comes
 * back through onIdResult.
 */
package com.calverex.personmodule.presenter;

import android.text.TextUtils;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.LogisticsBean;
import com.calverex.personmodule.view.LogisticsItemView;

public class LogisticsCompanyPresenter extends BasePresenter<LogisticsItemView> {

    public LogisticsCompanyPresenter(LogisticsItemView view) {
        super(view);
    }

    /**
     * Each of the three fields is checked only for being empty or null. The id is passed on as
     * given, so it may be empty.
     */
    public void submitLogisticsCompany(String id, String companyName, String contactName, String contactPhone) {
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_company_name));
        } else if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_contact_name));
        } else if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.showLong("请输入物流联系电话");
        } else {
            view.onBusy();
            PersonRepository.getInstance().saveLogistic(id, companyName, contactName, contactPhone, new ResultCallback<IdBean>() {
                @Override
                public void onSuccess(BaseBean<IdBean> data) {
                    view.onIdResult(data);
                }

                @Override
                public void onFailure(String message, int errorCode) {
                    view.onFailure(message, errorCode);
                }
            });
        }
    }

    /**
     * Always starts with the full onRequestStart state. getLogisticDetail answers with a single
     * LogisticsBean.ListBean, not a whole page.
     */
    public void loadLogisticsList(String id) {
        view.onRequestStart();
        PersonRepository.getInstance().getLogisticDetail(id, new ResultCallback<LogisticsBean.ListBean>() {
            @Override
            public void onSuccess(BaseBean<LogisticsBean.ListBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
