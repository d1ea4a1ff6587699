package com.calverex.common.widget.verticalslide;

/**
 * Scroll position changes of a CommodityDetailsScrollView. Implementers override either name;
 * onScrollChanged forwards to onVerticalScroll unless overridden.
 */
public interface ScrollChangedListener {

    /**
     * Overriding this without calling onVerticalScroll means onVerticalScroll is never called.
     */
    default void onScrollChanged(int l, int t, int oldl, int oldt) {
        onVerticalScroll(l, t, oldl, oldt);
    }

    default void onVerticalScroll(int l, int t, int oldl, int oldt) {
    }
}
