/*
 * Backs the after-sale selection screen with three OrderRepository requests: loading the goods
 * that can be picked for after-sale, cancelling an after-sale, and confirming receipt of one. The
 * load reports through the view's onSuccess and onFailure. Both actions call onBusy first and send
 * failures to onActionError, so the view can tell a failed action from a failed load.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.SelectAfterSaleBean;
import com.calverex.ordermodule.view.SelectAfterSaleView;

public class AfterSaleSelectPresenter extends BasePresenter<SelectAfterSaleView> {

    public AfterSaleSelectPresenter(SelectAfterSaleView view) {
        super(view);
    }

    /**
     *  获取可售后的商品列表
     * @param id 订单id
     */
    public void loadSelectableGoods(String id){
        // Uses onStart rather than onBusy, so this load shows the view's first-load state.
        view.onRequestStart();
        OrderRepository.getInstance().getAfterSaleOptions(id, new ResultCallback<SelectAfterSaleBean>() {

            @Override
            public void onSuccess(BaseBean<SelectAfterSaleBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }

    /**
     *  取消售后
     * @param id 售后id
     */
    public void cancelAfterSale(String id){
        view.onBusy();
        OrderRepository.getInstance().cancelAfterSale(id, new ResultCallback<String>() {

            @Override
            public void onSuccess(BaseBean<String> data) {
                // Success goes to onCancelResult rather than onSuccess, so the view can handle a
                // cancel apart from the goods list data.
                view.onCancelResult(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onActionError(msg, code);
            }
        });
    }

    /**
     * Confirms receipt for an after-sale id and, like cancelAfterSale, calls onBusy before the
     * request.
     */
    public void confirmReceipt(String id) {
        view.onBusy();
        // Calls the repository's receiveAfterSale with the id; the result is reported through
        // onReceiveResult.
        OrderRepository.getInstance().receiveAfterSale(id, new ResultCallback<String>() {

            @Override
            public void onSuccess(BaseBean<String> data) {
                view.onReceiveResult(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onActionError(msg, code);
            }
        });
    }
}
