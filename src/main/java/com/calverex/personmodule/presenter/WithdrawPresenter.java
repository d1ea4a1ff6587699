/*
 * Checks an existing pay password and saves a new one through the repository, marking the view
 * busy before each request. The check reports through showResult and showError, while the save
 * reports through onSuccess and onFailure, so the view gets the two results on separate callbacks.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.wallet.StringView;

public class WithdrawPresenter extends BasePresenter<StringView> {

    public WithdrawPresenter(StringView view) {
        super(view);
    }

    /**
     * The repository call here is checkPayPassword.
     */
    public void checkPayPassword(String password) {
        // password is sent as given, so an empty value still starts the request.
        view.onBusy();
        PersonRepository.getInstance().checkPayPassword(password, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.showResult(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.showError(msg, errorType);
            }
        });
    }

    /**
     * The repository call here is savePayPassword, taking password and rePassword; neither is checked for
     * emptiness.
     */
    public void savePayPassword(String password, String rePassword) {
        view.onBusy();
        // The two values are not compared here, and both go to the repository as given.
        PersonRepository.getInstance().savePayPassword(password, rePassword, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
