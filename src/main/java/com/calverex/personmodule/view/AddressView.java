package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.AddressBean;

/**
 * Address screen callbacks, with save and end-time click events added to the base view.
 */
public interface AddressView extends BaseView<AddressBean> {
    void onSave();
    void onEndTimeClick();
}
