/*
 * Callbacks for the after-sale application screen: an upload result as UploadBean, an application
 * result carrying an IdBean, and a request to show the cause picker.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.ordermodule.data.bean.ApplyAfterSaleBean;

/**
 * 申请售后页View
 *
 */

public interface ApplyAfterSaleView extends BaseView<ApplyAfterSaleBean> {
	void onUploadSuccess(BaseBean<UploadBean> result);

	void onApplySuccess(BaseBean<IdBean> result);

	void showCausePicker();
}
