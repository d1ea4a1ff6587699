package com.calverex.common.network;

import com.calverex.common.base.BaseBean;

/**
 * onFailure receives a message and a numeric code rather than a BaseBean. Callers that name the
 * pair onResult and onError get them through the defaults.
 */
public interface ResultCallback<T> {

    default void onSuccess(BaseBean<T> result) {
        onResult(result);
    }

    default void onFailure(String msg, int code) {
        onError(msg, code);
    }

    default void onResult(BaseBean<T> result) {
    }

    default void onError(String msg, int code) {
    }

}
