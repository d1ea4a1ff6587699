/*
 * View contract implemented by OrderListFragment2: list data arrives as OrderListBean, and cancel,
 * receive, pay, settle and message each have their own result callback, plus onActionError.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;

public interface OrderListView2 extends BaseView<OrderListBean> {
    void onCancelResult(BaseBean<String> data);
    void onReceiveResult(BaseBean<String> data);
    void onActionError(String errorMsg, int errorCode);
    void onPayResult(BaseBean<PayDataBean> data);
    void onSettleResult(BaseBean<PreSellSettleBean> data);
    void onMessageResult(BaseBean<String> data);
}
