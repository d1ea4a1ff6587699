/*
 * Callbacks for the after-sale detail screen: a cancel or a receipt confirmation succeeding with a
 * String result, or either failing with a message and code.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.AfterSaleDetailBean;

/**
 * 售后订单详情页View
 *
 */

public interface AfterSaleDetailView extends BaseView<AfterSaleDetailBean> {
	void onCancelSuccess(BaseBean<String> result);

	void onActionFailed(String msg, int code);

	void onReceiveSuccess(BaseBean<String> result);
}
