/*
 * Loads one page of VIP info for a date through PersonRepository's getVipInfo and passes the
 * result, or the failure with its error code, to the VipView. It keeps no state between calls.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.VipBean;
import com.calverex.personmodule.view.VipView;

public class VipPresenter extends BasePresenter<VipView> {

    public VipPresenter(VipView view) {
        super(view);
    }

    /**
     * Every call, including the first page, uses the lighter onBusy state.
     */
    public void loadVip(String date, int page) {
        view.onBusy();
        // date and page go to getVipInfo unchanged.
        PersonRepository.getInstance().getVipInfo(date, page, new ResultCallback<VipBean>() {
            @Override
            public void onSuccess(BaseBean<VipBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
