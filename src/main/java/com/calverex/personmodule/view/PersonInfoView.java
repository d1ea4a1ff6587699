/*
 * View contract for PersonInfoBean results that also has a network-error callback.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.PersonInfoBean;

/**
 * 描述：个人信息
 */
public interface PersonInfoView extends BaseView<PersonInfoBean> {
    void onNetError();
}
