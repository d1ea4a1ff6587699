/*
 * View contract whose loaded data is a list of LogisticsInfoBean, with no extra callbacks.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;

import java.util.List;

public interface LogisticsView extends BaseView<List<LogisticsInfoBean>> {
}
