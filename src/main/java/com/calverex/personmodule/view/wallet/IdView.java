/*
 * View contract for screens that receive an IdBean through BaseView.
 */
package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.IdBean;

public interface IdView extends BaseView<IdBean> {
}
