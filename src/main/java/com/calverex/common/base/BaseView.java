package com.calverex.common.base;

/**
 * Callbacks a view gets from one request: a start, then success or failure. An activity can't take
 * a public onStart(), so the start is onRequestStart (the full loading state), which screens may
 * name onLoadStart, or onBusy (the lighter one, mostly the loading dialog), which by default goes
 * on to onFinish.
 */
public interface BaseView<T> {

    void onSuccess(BaseBean<T> data);

    void onFailure(String msg, int status);

    default void onRequestStart() {
        onLoadStart();
    }

    default void onLoadStart() {
    }

    default void onBusy() {
        onFinish();
    }

    default void onFinish() {
    }
}
