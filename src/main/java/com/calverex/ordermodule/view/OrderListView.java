package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.OrderListBean;

/**
 * 订单列表页View
 *
 */

public interface OrderListView extends BaseView<OrderListBean> {
}
