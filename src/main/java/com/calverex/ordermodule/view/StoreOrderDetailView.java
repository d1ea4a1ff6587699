/*
 * View contract whose loaded data is a StoreOrderDetailBean, with no extra callbacks.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.StoreOrderDetailBean;

public interface StoreOrderDetailView extends BaseView<StoreOrderDetailBean> {
}
