package com.calverex.common.base;

/**
 * Callbacks a view gets from one request: start, success or failure, then onFinish2. An activity
 * can't take a public onStart(), so the start is onRequestStart, which screens may name
 * onLoadStart; the end is onFinish2, which screens may name onFinish.
 */
public interface BaseView<T> {

    void onSuccess(BaseBean<T> data);

    void onFailure(String msg, int status);

    default void onRequestStart() {
        onLoadStart();
    }

    default void onLoadStart() {
    }

    default void onFinish2() {
        onFinish();
    }

    default void onFinish() {
    }
}
