/*
 * Loads pending-settlement data for a start time and a type. It marks the view busy with onBusy on
 * each call and passes the result to onSuccess or the message and error type to onFailure.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.WaitSettleBean;
import com.calverex.personmodule.view.wallet.WaitSettleView;

public class WaitSettlePresenter extends BasePresenter<WaitSettleView> {

    public WaitSettlePresenter(WaitSettleView view) {
        super(view);
    }

    public void loadWaitSettle(String timeStart, int type) {
        view.onBusy();
        // timeStart and type are passed to the repository unchecked.
        PersonRepository.getInstance().getWaitSettle(timeStart, type, new ResultCallback<WaitSettleBean>() {
            @Override
            public void onResult(BaseBean<WaitSettleBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
