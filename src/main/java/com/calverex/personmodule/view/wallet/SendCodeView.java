package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;

/**
 * Describe:发送验证码 界面
 */

public interface SendCodeView extends BaseView<String> {

    //显示发送成功
    void onSendSuccess();
}
