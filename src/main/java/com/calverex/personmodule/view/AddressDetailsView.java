/*
 * View callbacks for the address detail screen: IdBean results from the base view, plus loaded
 * AddressDetailsBean details.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.AddressDetailsBean;
import com.calverex.personmodule.data.bean.IdBean;

public interface AddressDetailsView extends BaseView<IdBean>{
    void onDetailsLoaded(BaseBean<AddressDetailsBean> base);
}
