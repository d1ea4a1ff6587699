/*
 * View contract implemented by StoreOrderListFragment, loaded with StoreOrderBean.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.StoreOrderBean;

public interface StoreOrderListView extends BaseView<StoreOrderBean> {
}
