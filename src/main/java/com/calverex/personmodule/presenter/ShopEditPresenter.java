/*
 * Backs the edit screen for a distributor's shop. It loads the existing record, the allowed markup
 * range and location data, uploads a shop picture, and validates and then submits the whole form,
 * all through PersonRepository or CommonManager into an EditDistributorView. Most requests have
 * their own view callback, so the view can match answers to requests. submitDistributor checks
 * fields in a fixed order and stops at the first failure with a single toast. Only when every
 * check passes does it show onBusy and call createDistributor.
 */
package com.calverex.personmodule.presenter;

import android.text.TextUtils;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.EditDistributorBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.RangeBean;
import com.calverex.personmodule.view.EditDistributorView;

import java.util.List;

public class ShopEditPresenter extends BasePresenter<EditDistributorView> {

    public ShopEditPresenter(EditDistributorView view) {
        super(view);
    }

    /**
     * Shows the full loading state with onStart, unlike the other calls here, which use onBusy.
     */
    public void loadEditDistributor(String id) {
        view.onRequestStart();
        PersonRepository.getInstance().getEditDistributor(id, new ResultCallback<EditDistributorBean>() {
            @Override
            public void onSuccess(BaseBean<EditDistributorBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(String filesPath) {
        // The upload has its own success callback, onUploadSuccess, so its answer is not taken for
        // the record load's onSuccess.
        view.onBusy();
        CommonManager.getInstance().uploadImage(filesPath, new ResultCallback<UploadBean>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> data) {
                view.onUploadSuccess(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onUploadError(message, errorCode);
            }
        });
    }

    /**
     * 提交信息
     */
    public void submitDistributor(String id, String account, String password, String confirmPassword,
                                  String linkman, String shopName, String province, String city, String district,
                                  String address, String percent, List<UploadBean> shopPicBean, int status, RangeBean rangeBean) {
        // The account must be non-empty first. An empty id means a new distributor, whose password
        // pair must pass validatePassword. With an id, leaving both password fields empty skips
        // that check, while filling either one runs it. So id "7" with both fields empty moves on
        // to the linkman check, but id "7" with a 4-character password stops at the length toast.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_phone_account));
        } else if (TextUtils.isEmpty(id) ? !validatePassword(password, confirmPassword) : TextUtils.isEmpty(password) && TextUtils.isEmpty(confirmPassword) ? false : !validatePassword(password, confirmPassword)) {
            // validatePassword has already shown the reason
        } else if (TextUtils.isEmpty(linkman)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_link_man));
        } else if (TextUtils.isEmpty(shopName)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_shop_name));
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_detail_addresss));
        } else if (TextUtils.isEmpty(percent)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_add_price_percent));
        } else if ((Integer.valueOf(rangeBean.getMin()) > Integer.valueOf(percent)) || (Integer.valueOf(rangeBean.getMax()) < Integer.valueOf(percent))) {
            ToastUtils.showLong("加价比例应在" + rangeBean.getMin() + "-" + rangeBean.getMax() + "之间");
        } else if (shopPicBean == null || shopPicBean.size() == 0) {
            ToastUtils.showLong(App.getStringById(R.string.mine_upload_shop_picture_ple));
        } else {
            // onBusy comes only after every check has passed, so a rejected form starts no
            // request.
            view.onBusy();
            PersonRepository.getInstance().createDistributor(id, account, password, confirmPassword, linkman, shopName, province,
                    city, district, address, percent, shopPicBean.get(0).getPath(), status, new ResultCallback<IdBean>() {
                        @Override
                        public void onSuccess(BaseBean<IdBean> data) {
                            view.onIdLoaded(data);
                        }

                        @Override
                        public void onFailure(String message, int errorCode) {
                            view.onUploadError(message, errorCode);
                        }
                    });
        }
    }

    /**
     * The same four rules in the same order as the guide form: a non-empty password, at least 6
     * characters, a non-empty confirmation and an exact match. A null counts as empty. The first
     * rule that fails shows its toast and the method returns false.
     */
    private boolean validatePassword(String password, String password_confirmation) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_pass));
        } else if (password.length() < 6) {
            ToastUtils.showLong(App.getStringById(R.string.mine_error_pass));
        } else if (TextUtils.isEmpty(password_confirmation)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_confirm_pass));
        } else if (!password.equals(password_confirmation)) {
            ToastUtils.showLong(App.getStringById(R.string.mine_input_pass_confirm_same));
        } else {
            return true;
        }
        return false;
    }


    /**
     * The RangeBean delivered to onRangeLoaded carries getMin and getMax, the bounds that
     * submitDistributor's percent check reads.
     */
    public void loadRange() {
        view.onBusy();
        PersonRepository.getInstance().getDistributorRate(new ResultCallback<RangeBean>() {
            @Override
            public void onSuccess(BaseBean<RangeBean> data) {
                view.onRangeLoaded(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }

    /**
     * getLocation takes no argument here. The LocationBean goes to onLocationLoaded, while
     * failures share the plain onFailure callback with the other loads.
     */
    public void loadLocation() {
        view.onBusy();
        PersonRepository.getInstance().getLocation(new ResultCallback<LocationBean>() {
            @Override
            public void onSuccess(BaseBean<LocationBean> data) {
                view.onLocationLoaded(data);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, errorCode);
            }
        });
    }
}
