/*
 * Handles offline payment in two requests through PayModel: loadOfflineInfo fetches the payment
 * details for a goods id, and submitOfflinePay sends the amount and pay password for checking.
 * Both put the view into its busy state first and pass results straight to the view.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.OfflineBean;
import com.calverex.paymodule.view.OfflineView;

public class OfflinePresenter extends BasePresenter<OfflineView> {
    public OfflinePresenter(OfflineView view){
        super(view);
    }

    /**
     * 线下支付
     * @param offlineToBeUsed 使用金额
     * @param password 支付密码
     */
    public void submitOfflinePay(String offlineToBeUsed, String password){
        view.onBusy();
        // Amount and password are passed on as given, with no local checks; the outcome goes to
        // the view's generic onSuccess or onFailure.
        PayModel.getInstance().checkPayPassword(offlineToBeUsed, password, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                ((OfflineView) view).onSuccess(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((OfflineView) view).onFailure(message, code);
            }
        });
    }

    /**
     * 加载线下支付详情
     * @param goodsId
     */
    public void loadOfflineInfo(String goodsId) {
        view.onBusy();

        PayModel.getInstance().offlinePay(goodsId, new ResultCallback<OfflineBean>() {
            @Override
            public void onSuccess(BaseBean<OfflineBean> bean) {
                ((OfflineView) view).onOfflineResult(bean);
            }

            // A failed detail load is routed to showOfflineInfo with its message and code instead
            // of onFailure.
            @Override
            public void onFailure(String message, int code) {
                ((OfflineView) view).showOfflineInfo(message, code);
            }
        });
    }

}
