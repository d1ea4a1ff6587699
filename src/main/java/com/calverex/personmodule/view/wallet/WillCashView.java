package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.WillCashBean;

/**
 * The withdraw screen's view: the apply info, then the SMS code sent and the application made;
 * onActionFailed gets 1 when the code couldn't be sent, 2 when the application failed.
 */
public interface WillCashView extends BaseView<WillCashBean> {

    /**
     * Called once the SMS code request succeeds; the withdraw itself is a separate submit answered
     * by onWithdrawSubmitted.
     */
    void onCodeSent(BaseBean<String> result);

    void onActionFailed(int mode);

    void onWithdrawSubmitted(BaseBean<String> result);
}
