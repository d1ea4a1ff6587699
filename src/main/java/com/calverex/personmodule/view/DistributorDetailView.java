package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.DistributorDetailBean;

/**
 * 分销商详情视图
 */
public interface DistributorDetailView extends BaseView<DistributorDetailBean>{
}
