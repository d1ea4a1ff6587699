package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.VipBean;

/**
 * 描述：vip点评相关
 */
public interface VipView extends BaseView<VipBean> {
}
