package com.calverex.customer.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.ConfigBean;

/**
 * The splash screen, which SplashPresenter loads the mall config for.
 */
public interface SplashView extends BaseView<ConfigBean> {
}
