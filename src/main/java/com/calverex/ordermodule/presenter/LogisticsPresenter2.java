/*
 * Validates the carrier name and tracking number entered for an after-sale return, then submits
 * them through OrderRepository.deliverAfterSale and reports the result through the view's
 * onSuccess or onFailure.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.view.StringDataView;

public class LogisticsPresenter2 extends BasePresenter<StringDataView> {

    public LogisticsPresenter2(StringDataView view) {
        super(view);
    }

    /**
     * 提交售后物流信息
     * @param id 售后id
     * @param company 快递公司
     * @param number 物流单号
     */
    public void submitDelivery(String id, String company, String number) {
        // Checks stop at the first failure, so with both fields empty only the company toast
        // shows, and neither onBusy nor the request runs. Only an exact empty string is rejected;
        // a null or space-only value passes.
        if("".equals(company)) {
            ToastUtils.showLong("请填写物流公司");
        } else if("".equals(number)) {
            ToastUtils.showLong("请填写物流单号");
        } else {
            view.onBusy();
            OrderRepository.getInstance().deliverAfterSale(id, company, number, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> data) {
                    view.onSuccess(data);
                }

                @Override
                public void onFailure(String msg, int code) {
                    view.onFailure(msg, code);
                }
            });
        }
    }
}
