package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.LogisticsBean;

/**
 * 描述：物流信息
 */
public interface LogisticsView extends BaseView<LogisticsBean> {

    /**
     * Called after a delete, with no payload.
     */
    void onLogisticsDeleted();
}
