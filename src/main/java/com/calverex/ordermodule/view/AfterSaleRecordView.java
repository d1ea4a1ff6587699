/*
 * Callbacks AfterSaleRecordFragment answers: a cancel or receipt succeeding with a String result,
 * or either failing with a message and code.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.AfterSaleRecordBean;

/**
 * 售后申请View
 *
 */

public interface AfterSaleRecordView extends BaseView<AfterSaleRecordBean> {
    void onCancelSuccess(BaseBean<String> result);

    void onActionFailed(String msg, int code);

    void onReceiveSuccess(BaseBean<String> result);
}
