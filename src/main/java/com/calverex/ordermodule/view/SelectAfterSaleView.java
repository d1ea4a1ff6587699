/*
 * View contract loaded with a SelectAfterSaleBean, adding cancel and receive result callbacks and
 * an onActionError taking message and code.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.SelectAfterSaleBean;

public interface SelectAfterSaleView extends BaseView<SelectAfterSaleBean> {
    void onCancelResult(BaseBean<String> data);
    void onActionError(String errorMsg, int errorCode);
    void onReceiveResult(BaseBean<String> data);
}
