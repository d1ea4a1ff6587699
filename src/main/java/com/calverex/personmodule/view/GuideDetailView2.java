/*
 * Declares callbacks for a guide item detail screen, adding a network-error callback to
 * GuideDetailsBean results.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.GuideDetailsBean;

/**
 * 描述：点评指南子项详情
 */
public interface GuideDetailView2 extends BaseView<GuideDetailsBean> {
    void onNetError();
}
