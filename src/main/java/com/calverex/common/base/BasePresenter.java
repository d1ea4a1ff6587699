package com.calverex.common.base;

/**
 * Keeps the view it reports to; the field is named presenter but holds the view.
 */
public abstract class BasePresenter<T extends BaseView> {

    protected T presenter;

    public BasePresenter(T presenter) {
        this.presenter = presenter;
    }

}
