package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseFragment;

/**
 * Makes the wait-settle screen's tabs: one commission list per order kind ("shop", "tradition").
 */
public class OrderFragmentFactory {

    public static BaseFragment create(String tab) {
        // Every tab gets the same fragment type; tab only tells it which orders to list.
        return WaitSettleFragment.newInstance(tab);
    }
}
