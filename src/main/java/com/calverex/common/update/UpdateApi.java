/*
 * Retrofit endpoint that POSTs to the version-check path with no body and returns an UpdateBean
 * wrapped in BaseBean.
 */
package com.calverex.common.update;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UpdateBean;

import retrofit2.Call;
import retrofit2.http.POST;

public interface UpdateApi {

    /**
     * 检测更新
     */
    @POST("api/version/check")
    Call<BaseBean<UpdateBean>> checkVersion();

}
