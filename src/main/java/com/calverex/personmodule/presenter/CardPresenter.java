/*
 * Loads card data for a mobile number, showing the loading view on each call and sending the
 * repository result to onSuccess or the failure to onFailure.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.CardBean;
import com.calverex.personmodule.view.CardView2;

public class CardPresenter extends BasePresenter<CardView2> {
    public CardPresenter(CardView2 view) {
        super(view);
    }

    /**
     * mobile is not checked here, and an empty value is sent to the repository as given.
     */
    public void loadCard(String mobile) {
        view.onRequestStart();
        PersonRepository.getInstance().getCard(mobile, new ResultCallback<CardBean>() {
            @Override
            public void onResult(BaseBean<CardBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
