package com.calverex.common.update;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UpdateBean;

import retrofit2.b.o;
import retrofit2.b_2;

public interface UpdateApi {

    /**
     * 检测更新
     */
    @o(a = "api/version/check")
    b_2<BaseBean<UpdateBean>> checkVersion();

}
