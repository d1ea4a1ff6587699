package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.AddressBean;

/**
 * Address screen callbacks, with the delete and set-default results added to the base view.
 */
public interface AddressView extends BaseView<AddressBean> {
    void onAddressDeleted();
    void onDefaultSet();
}
