package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.view.wallet.IdView;

public class IdAuthPresenter extends BasePresenter<IdView> {
    public IdAuthPresenter(IdView view) {
        super(view);
    }

    /**
     * The flag becomes the request type: a bank account is 2 and an Alipay account is 1.
     */
    public void addAccount(boolean isBank,String name,String account,String bankId) {
        int type = isBank ? 2 : 1;
        view.onBusy();
        // name, account and bankId are sent unchecked; empty values reach the repository as given.
        PersonRepository.getInstance().createBankAccount(type, name, account, bankId, new ResultCallback<IdBean>() {
            @Override
            public void onResult(BaseBean<IdBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
