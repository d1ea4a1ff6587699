/*
 * Loads one saved address into the edit view and sends a filled-in address form to the repository.
 * Each request marks the view busy with onBusy, then sends the result back: a loaded address to
 * onDetailsLoaded, a saved form to onSuccess, and any failure to onFailure. saveAddress checks its
 * form fields in a fixed order and stops at the first empty one with a toast.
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
import com.calverex.personmodule.data.bean.AddressDetailsBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.view.AddressDetailsView;

public class AddressEditPresenter extends BasePresenter<AddressDetailsView> {

    public AddressEditPresenter(AddressDetailsView view) {
        super(view);
    }

    /**
     * Unlike saveAddress, no input is checked here, and id goes to the repository as given.
     */
    public void loadAddressDetail(String id) {
        view.onBusy();
        PersonRepository.getInstance().getAddressDetails(id, new ResultCallback<AddressDetailsBean>() {
            @Override
            public void onResult(BaseBean<AddressDetailsBean> t) {
                view.onDetailsLoaded(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    public void saveAddress(String id, String name, String phone, String provice, String city, String district, String detail, String flag) {
        // The checks run name, phone, region, then detail, and each one returns. With name and
        // phone both empty, only the name toast shows.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_receive_man));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_phone));
            return;
        }
        // The three region parts share one message, so any one of provice, city or district being
        // empty is enough to stop.
        if (TextUtils.isEmpty(provice) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_select_provice));
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_detail_address));
            return;
        }

        // onBusy is reached only after every check passes, so a rejected form never starts a
        // request.
        view.onBusy();
        // id and flag are passed on unchecked, unlike the other fields, and a success carries an
        // IdBean.
        PersonRepository.getInstance().createAddress(id, name, phone, provice, city, district, detail, flag,
                new ResultCallback<IdBean>() {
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
