/*
 * View contract for a RefundReasonListBean screen, with a submit result and a reason-missing
 * callback.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.RefundReasonListBean;

public interface RefundReasonView extends BaseView<RefundReasonListBean> {
    void onSubmitResult(BaseBean<String> data);
    void onReasonMissing();
}
