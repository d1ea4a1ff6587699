/*
 * Distributor list callbacks: the DistributorListBean base view plus a string-result success and a
 * message-and-code error.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.DistributorListBean;

public interface DistributorListView extends BaseView<DistributorListBean>{
    void onResultSuccess(BaseBean<String> baseBean);
    void onResultError(String errorMessage, int code);
}
