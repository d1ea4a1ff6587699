/*
 * View contract for an OrderDetailBean screen, with one BaseBean-wrapped result callback per order
 * action and a separate onActionError taking a message and an error code.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.ordermodule.data.bean.OrderDetailBean;

public interface OrderDetailView extends BaseView<OrderDetailBean> {
    void onPayResult(BaseBean<PayDataBean> data);
    void onReceiveResult(BaseBean<String> data);
    void onCancelResult(BaseBean<String> data);
    void onSettleResult(BaseBean<PreSellSettleBean> data);
    void onActionError(String errorMsg, int errorCode);
    void onMessageResult(BaseBean<String> data);
}
