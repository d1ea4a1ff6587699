package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.view.wallet.IdView;

public class IdAuthPresenter extends BasePresenter<IdView> {
    public IdAuthPresenter(IdView presenter) {
        super(presenter);
    }

    /**
     * The flag becomes the request type: a company is 2 and a person is 1.
     */
    public void submitIdAuth(boolean isCompany,String name,String code,String img) {
        int type = isCompany ? 2 : 1;
        presenter.onBusy();
        // name, code and img are sent unchecked; empty values reach the repository as given.
        PersonRepository.getInstance().createBankAccount(type, name, code, img, new ResultCallback<IdBean>() {
            @Override
            public void onResult(BaseBean<IdBean> t) {
                presenter.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                presenter.onFailure(msg, errorType);
            }
        });
    }
}
