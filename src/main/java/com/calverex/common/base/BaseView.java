package com.calverex.common.base;

/**
 * Callbacks a view gets from one request: start, success or failure, then onFinish2.
 */
public interface BaseView<T> {

    void onSuccess(BaseBean<T> data);

    void onFailure(String msg, int status);

    void onStart();

    void onFinish2();
}
