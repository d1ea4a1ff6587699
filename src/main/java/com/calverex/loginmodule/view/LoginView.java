/*
 * View contract for the login screen, typed with LoginBean results.
 */
package com.calverex.loginmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.loginmodule.data.bean.LoginBean;

public interface LoginView extends BaseView<LoginBean> {
}
