package com.calverex.paymodule.view.purchase;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.PurchaseGoodsBean;
import com.calverex.paymodule.data.bean.TotalBean;

import java.util.List;

/**
 * View callbacks of the purchase goods list, called by PurchasePresenter under the names in the
 * defaults, which pass them to the names the list screen implements.
 */
public interface PurchaseListView extends BaseView<PurchaseGoodsBean> {

    void showStatusLoading();

    void showLoadingDialog();

    void showGoodsList(BaseBean<PurchaseGoodsBean> body);

    /** A page failed to load. */
    void showError(String msg, int code);

    /** A filter load or a submit failed. */
    void onFilterOrSubmitFailed(String msg, int code);

    void showFilterMenu(List<GoodsFilterBean.Child> items);

    void onSubmitted(BaseBean<String> body);

    void showTotal(BaseBean<TotalBean> body);

    /**
     * These presenter-facing names only forward, so implementers override the abstract methods
     * above.
     */
    default void showProgress() {
        showLoadingDialog();
    }

    default void showGoods(BaseBean<PurchaseGoodsBean> body) {
        showGoodsList(body);
    }

    /**
     * Only page failures come here; filter and submit failures use onFilterOrSubmitFailed.
     */
    default void showLoadError(String msg, int code) {
        showError(msg, code);
    }

    default void showFilters(List<GoodsFilterBean.Child> items) {
        showFilterMenu(items);
    }

    default void showSubmitResult(BaseBean<String> body) {
        onSubmitted(body);
    }

    /**
     * BaseView's callbacks reach the same two methods as showGoods and showLoadError, so either
     * path has the same result.
     */
    @Override
    default void onSuccess(BaseBean<PurchaseGoodsBean> data) {
        showGoodsList(data);
    }

    @Override
    default void onFailure(String msg, int status) {
        showError(msg, status);
    }
}
