// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry): the layout's states.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library has more states, such as ReleaseToRefresh and RefreshFinish.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    Refreshing,
    Loading
}
