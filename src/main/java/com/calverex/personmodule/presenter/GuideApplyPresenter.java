/*
 * Loads a guide's detail for the view and checks and then submits the guide form through
 * PersonRepository, with each outcome going back to the GuideDetailView given to the constructor.
 * The isLoadFirst flag decides which loading state a detail load shows. submitGuideApply runs its
 * checks in a fixed order and stops at the first one that fails, so only one toast shows, and
 * createGuide is reached only when every check passes.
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
import com.calverex.personmodule.data.bean.GuideDetailBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.view.GuideDetailView;

public class GuideApplyPresenter extends BasePresenter<GuideDetailView> {

    /**
     * Cleared by the first loadGuideDetail call and never set back, so only a new presenter shows
     * onRequestStart again.
     */
    private boolean isLoadFirst = true;

    public GuideApplyPresenter(GuideDetailView view) {
        super(view);
    }

    /**
     * Only the first call shows the full loading state; later calls such as refreshes use the
     * lighter onBusy.
     */
    public void loadGuideDetail(String id) {
        if (isLoadFirst) {
            view.onRequestStart();
            isLoadFirst = false;
        } else {
            view.onBusy();
        }
        PersonRepository.getInstance().getGuideDetail(id, new ResultCallback<GuideDetailBean>() {
            @Override
            public void onSuccess(BaseBean<GuideDetailBean> guideDetailBean) {
                view.onSuccess(guideDetailBean);
            }

            @Override
            public void onFailure(String message, int errorCode) {
                view.onFailure(message, 1);
            }
        });
    }

    /**
     * An empty id means a new guide, whose password pair must pass validatePassword. With an id,
     * leaving both password fields empty skips that check, while filling either one runs it. For
     * example, id "12" with both fields empty goes on to the nickname check, but id "12" with
     * password "abc" fails the length rule and stops. The nickname must be 6 to 10 characters, so
     * "abcde" (5) is rejected.
     */
    public void submitGuideApply(String id, String account, String nickName, String realName, String idCard,
                                 String bankCard, String bankName, int status, String password, String password_confirmation) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showLong("请输入导购员联系电话");
        } else if (TextUtils.isEmpty(id)? !validatePassword(password, password_confirmation) : TextUtils.isEmpty(password)&&TextUtils.isEmpty(password_confirmation)?false:!validatePassword(password, password_confirmation)) {
            // validatePassword has already shown the reason
        }else if (TextUtils.isEmpty(nickName) || nickName.length() < 6 || nickName.length() > 10) {
            ToastUtils.showLong("请输入6~10字昵称");
        }else {
            // onBusy comes only after every check has passed, so a rejected form starts no request
            // and leaves the view state as it was.
            view.onBusy();
            PersonRepository.getInstance().createGuide(id, account, nickName, realName, idCard, bankCard, bankName, status,password,
                    password_confirmation, new ResultCallback<IdBean>() {
                        @Override
                        public void onSuccess(BaseBean<IdBean> idBean) {
                            view.onGuideIdLoaded(idBean);
                        }

                        @Override
                        public void onFailure(String message, int errorCode) {
                            view.onFailure(message, errorCode);
                        }
                    });
        }
    }

    /**
     * Checks, in order, a non-empty password, a length of at least 6, a non-empty confirmation and
     * an exact match. A null counts as empty. The first rule that fails shows its toast and the
     * method returns false; it returns true only when all four rules hold.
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
}
