package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.AccountListBean;
import com.calverex.personmodule.view.wallet.AccountListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the account list screen; every result or error goes back to the AccountListView
 * passed to the constructor.
 */
public class AccountPresenter extends BasePresenter<AccountListView> {

    public AccountPresenter(AccountListView view) {
        super(view);
    }

    /**
     * onStart is called before the request, so the view enters its loading state even when the
     * request fails at once.
     */
    public void loadAccounts() {
        view.onRequestStart();
        PersonRepository.getInstance().getAccountList(new ResultCallback<AccountListBean>() {
            @Override
            public void onResult(BaseBean<AccountListBean> t) {
                // onSuccess runs before the list is read, so the view gets the raw result even
                // when the list then turns out to be empty.
                view.onSuccess(t);
                List<AccountListBean.ListBean> accounts = t.getResult().getList();
                // An empty list calls showEmpty instead of showAccounts, so showAccounts never gets
                // two empty lists from a response with no accounts.
                if (accounts.size() == 0) {
                    view.showEmpty();
                } else {
                    // accounts of type 1 go to the first list, all others to the second
                    List<AccountListBean.ListBean> alipays = new ArrayList<>();
                    List<AccountListBean.ListBean> cards = new ArrayList<>();
                    // Order within each list follows the server order, because the loop only
                    // appends.
                    for (AccountListBean.ListBean b : accounts) {
                        if (b.getType() == 1) {
                            alipays.add(b);
                        } else {
                            cards.add(b);
                        }
                    }
                    view.showAccounts(alipays, cards);
                }
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg,errorType);
            }
        });
    }

    public void deleteAccount(String id) {
        // Unlike loadAccounts, this uses onBusy rather than onStart before the request; results
        // go to showResult and showError, not onSuccess and onFailure.
        view.onBusy();
        PersonRepository.getInstance().deleteAccount(id, new ResultCallback<String>() {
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
}
