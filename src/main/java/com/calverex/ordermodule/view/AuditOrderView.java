/*
 * Callbacks for order audit: a String action result, a failure with message and code, and an int
 * audit status change.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.AuditOrderBean;

/**
 * 审核订单View
 *
 */

public interface AuditOrderView extends BaseView<AuditOrderBean> {
	void onActionSuccess(BaseBean<String> result);

	void onActionFailed(String msg, int code);

	void onAuditStatusChanged(int status);
}
