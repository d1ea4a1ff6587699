/*
 * Callbacks for the distributor edit screen. Beyond the EditDistributorBean base view, it reports
 * an image upload's success or error, and loaded id, range and location results, each wrapped in
 * BaseBean. It also has its own network-error signal, separate from the upload error.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.personmodule.data.bean.EditDistributorBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.RangeBean;

/**
 * 编辑分销商页面
 */
public interface EditDistributorView extends BaseView<EditDistributorBean>{
    void onUploadSuccess(BaseBean<UploadBean> baseBean);
    void onUploadError(String errorMessage, int code);
    void onIdLoaded(BaseBean<IdBean> baseBean);
    void onRangeLoaded(BaseBean<RangeBean> range);
    void onLocationLoaded(BaseBean<LocationBean> address);

    void onNetError();
}
