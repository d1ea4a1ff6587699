/*
 * View contract for shipping data, using only BaseView's load callbacks.
 */
package com.calverex.ordermodule.view.order;

import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.OrderSendBean;

public interface OrderSendView extends BaseView<OrderSendBean> {
}
