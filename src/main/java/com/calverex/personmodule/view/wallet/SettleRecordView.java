package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.SettleRecordBean;

/**
 * A settle record list's view, with the answer to cancelling an application.
 */
public interface SettleRecordView extends BaseView<SettleRecordBean> {

    void onNetError();

    /**
     * The outcome of a cancel request; the list itself arrives through BaseView's callbacks.
     */
    void onCancelSuccess(BaseBean<String> data);

    void onCancelError(String msg, int code);
}
