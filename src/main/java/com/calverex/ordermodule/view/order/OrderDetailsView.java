/*
 * Callbacks that OrderDetailsPresenter uses to report each order action, alongside the load, busy,
 * success and failure callbacks that BaseView provides for the details themselves.
 */
package com.calverex.ordermodule.view.order;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.PayDataBean;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.OrderDetailsBean;

public interface OrderDetailsView extends BaseView<OrderDetailsBean> {
    void onCancelResult(BaseBean<String> result);
    void onStockError(String msg, int code);
    void onPayDataLoaded(BaseBean<PayDataBean> result);
    void onInfoUpdated(BaseBean<String> result);
    void onStockAppended(BaseBean<AppendStockBean> result);
}
