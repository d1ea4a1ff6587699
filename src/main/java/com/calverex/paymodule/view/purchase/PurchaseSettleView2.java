package com.calverex.paymodule.view.purchase;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.PayDataBean;

/**
 * View callbacks of the purchase settle screen, called by SettlePresenter2 under the names in the
 * defaults, which pass them to the names the screen implements.
 */
public interface PurchaseSettleView2 extends BaseView<PayDataBean> {

    /** No usable goods. */
    void showAllInvalid();

    /** Some goods are no longer valid. */
    void showSomeInvalid();

    void bindSettle();

    void updateTotal(int checkedItems, String fee);

    /**
     * Presenter-facing names; each only forwards to a method the screen implements.
     */
    default void showEmpty() {
        showAllInvalid();
    }

    default void showInvalid() {
        showSomeInvalid();
    }

    default void showNormal() {
        bindSettle();
    }

    /**
     * These three go to BaseView's onLoadStart, onFailure and onSuccess rather than to methods
     * declared here.
     */
    default void showProgress() {
        onLoadStart();
    }

    default void showError(String msg, int code) {
        onFailure(msg, code);
    }

    default void showPayData(BaseBean<PayDataBean> data) {
        onSuccess(data);
    }

    default void showInstallFee(int checkedItems, String fee) {
        updateTotal(checkedItems, fee);
    }
}
