package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.OrderListBean;

/**
 * 描述：订单列表
 */
public interface OrderListView extends BaseView<OrderListBean>{
}
