/*
 * View contract for a single logistics list entry, with an extra callback that receives an IdBean
 * result wrapped in BaseBean.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.LogisticsBean;

/**
 * 描述：查询物流
 */
public interface LogisticsItemView extends BaseView<LogisticsBean.ListBean> {
    void onIdResult(BaseBean<IdBean> bean);
}
