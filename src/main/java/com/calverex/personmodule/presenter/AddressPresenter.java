/*
 * Lists saved addresses filtered by a search key, and deletes an address or marks one as default.
 * The list call shows the loading view on the first call only, then reports to onSuccess or
 * onFailure. The delete and default calls mark the view busy and, on success, only report that the
 * action finished, without passing on the response. All three send failures to onFailure.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.view.AddressView;

public class AddressPresenter extends BasePresenter<AddressView> {
    // the loading view is shown only for the first request
    private boolean firstLoad = true;

    public AddressPresenter(AddressView view) {
        super(view);
    }

    public void loadAddress(String searchKey) {
        // firstLoad turns false before the request is sent. A failed first load therefore still
        // makes later calls, such as a new search, skip onRequestStart.
        if(firstLoad){
            view.onRequestStart();
            firstLoad = false;
        }
        PersonRepository.getInstance().getAddress(searchKey, new ResultCallback<AddressBean>() {
            @Override
            public void onResult(BaseBean<AddressBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    /**
     * The repository call here is removeAddress, and success reports through onAddressDeleted.
     */
    public void deleteAddress(String id) {
        view.onBusy();
        PersonRepository.getInstance().removeAddress(id, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                // The response t is not passed on, so the view gets no data from a deletion.
                view.onAddressDeleted();
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    /**
     * The repository call here is setDefaultAddress, and success reports through onDefaultSet.
     */
    public void setDefaultAddress(String id) {
        view.onBusy();
        PersonRepository.getInstance().setDefaultAddress(id, new ResultCallback<String>() {
            @Override
            public void onResult(BaseBean<String> t) {
                view.onDefaultSet();
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }
}
