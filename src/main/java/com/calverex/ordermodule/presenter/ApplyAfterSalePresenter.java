/*
 * Backs the apply-for-after-sale form. It loads the form data for an order item, uploads images
 * one path at a time, and submits the application after checking two required fields on the
 * client. Load and upload failures both reach the view's onFailure, but with the fixed codes 1 and
 * 2 in place of the server's code, so the view can tell which request failed. A submit failure
 * keeps the server's code.
 */
package com.calverex.ordermodule.presenter;

import android.text.TextUtils;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.ApplyAfterSaleBean;
import com.calverex.ordermodule.view.ApplyAfterSaleView;

public class ApplyAfterSalePresenter extends BasePresenter<ApplyAfterSaleView> {
    public ApplyAfterSalePresenter(ApplyAfterSaleView view) {
        super(view);
    }

    public void loadAfterSale(String appType, String orderItemId) {
        // Unlike the list presenters, every call here shows the loading view, because there is no
        // first-load flag.
        view.onRequestStart();
        OrderRepository.getInstance().applyAfterSale(appType, orderItemId, new ResultCallback<ApplyAfterSaleBean>() {
            @Override
            public void onSuccess(BaseBean<ApplyAfterSaleBean> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // The server's errorCode is dropped; 1 marks this as a load failure.
                view.onFailure(errorMsg, 1);
            }
        });
    }

    public void uploadImage(String path) {
        view.onBusy();
        CommonManager.getInstance().uploadImage(path, new ResultCallback<UploadBean>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> baseBean) {
                view.onUploadSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // 2 marks an upload failure, which keeps it apart from load failures that use code
                // 1.
                view.onFailure(errorMsg, 2);
            }
        });
    }

    /**
     * The image arguments are passed through as given, with no check that any of them is set. Only
     * the reason and the explanation are required.
     */
    public void submitApply(String applyId, String appType, String appContent, String explain, String appImg1, String appImg2, String appImg3) {
        // A missing reason shows a toast and calls showCausePicker, then stops without sending anything.
        if (TextUtils.isEmpty(appContent)) {
            ToastUtils.showLong(App.getStringById(R.string.order_choose_apply_cause));
            view.showCausePicker();
            return;
        }
        // A missing explanation only shows a toast; showCausePicker is not called in this case.
        if (TextUtils.isEmpty(explain)) {
            ToastUtils.showLong(App.getStringById(R.string.order_enter_after_sale_explain));
            return;
        }
        // onBusy runs only after both checks pass.
        view.onBusy();
        // The id carried by the returned IdBean is handed to the view through onApplySuccess.
        OrderRepository.getInstance().addAfterSaleApply(applyId, appType, appContent, explain, appImg1, appImg2, appImg3, new ResultCallback<IdBean>() {
            @Override
            public void onSuccess(BaseBean<IdBean> baseBean) {
                view.onApplySuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }
}
