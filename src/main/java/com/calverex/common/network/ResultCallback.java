package com.calverex.common.network;

import com.calverex.common.base.BaseBean;

/**
 * onError receives a message and a numeric code rather than a BaseBean.
 */
public interface ResultCallback<T> {

    void onSuccess(BaseBean<T> result);
    void onError(String msg, int code);

}
