/*
 * Callbacks that TraditionOrderListPresenter uses for payment data and replenishment results,
 * alongside the list-loading callbacks inherited from BaseView.
 */
package com.calverex.ordermodule.view.order;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.PayDataBean;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.TraditionOrderBean;

public interface TraditionOrderListView  extends BaseView<TraditionOrderBean> {
    void onPayDataLoaded(BaseBean<PayDataBean> result);
    void onStockError(String msg, int code);
    void onStockAppended(BaseBean<AppendStockBean> result);
}
