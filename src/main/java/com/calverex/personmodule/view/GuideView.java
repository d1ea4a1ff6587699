/*
 * View contract for GuideBean results that also accepts a separate string-valued result wrapped in
 * BaseBean.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.GuideBean;

/**
 * 描述：点评指南视图
 */
public interface GuideView extends BaseView<GuideBean> {
    void onStringResult(BaseBean<String> bean);
}
