/*
 * View contract for String results, adding result and failure callbacks with a mode.
 */
package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;

public interface StringView extends BaseView<String> {

    //显示结果
    void showResult(BaseBean<String> result);

    //显示失败
    void showError(String error, int mode);
}
