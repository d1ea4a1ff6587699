package com.calverex.paymodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.PayDataBean;
import com.calverex.paymodule.data.bean.GenerateOrderBean;

/**
 * View callbacks for the payment screen. The type argument of showMissingPicker is passed through
 * unchanged.
 */
public interface PayView extends BaseView<PayDataBean> {
    void showInstallFee(int installCount, String installFee);

    void onOrderGenerated(BaseBean<GenerateOrderBean> baseBean);

    void showMissingPicker(int missingInput);

    void showCoupons();

    void showAllInvalid();

    void showSomeInvalid();

    void bindSettle();

    void onOrderFailed();
}
