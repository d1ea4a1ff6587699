/*
 * View contract for SubsidyBean results with an extra hook for showing loading.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.SubsidyBean;

/**
 * 描述：点评者补贴
 */
public interface SubsidyView extends BaseView<SubsidyBean> {
    void onShowLoading();
}
