/*
 * Registration view contract: BaseView with IdBean results, plus tip and code-sent callbacks.
 */
package com.calverex.loginmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.IdBean;

public interface RegisterView extends BaseView<IdBean> {
    void showTips(String tips);

    void onCodeSent();
}
