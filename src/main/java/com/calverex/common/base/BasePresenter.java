package com.calverex.common.base;

/**
 * Keeps the view it reports to.
 */
public abstract class BasePresenter<T extends BaseView> {

    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }

}
