/*
 * Shopping-guide detail callbacks: the GuideDetailBean base view, plus a loaded IdBean result and
 * a separate network-error signal.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.GuideDetailBean;
import com.calverex.personmodule.data.bean.IdBean;

/**
 * 导购员详情
 */
public interface GuideDetailView extends BaseView<GuideDetailBean> {
    void onGuideIdLoaded(BaseBean<IdBean> baseBean);

    void onNetError();
}
