// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry): the layout's side
// handed to headers and footers in onInitialized.
package com.scwang.smartrefresh.layout.api;

/**
 * This is empty, while the library's kernel lets headers and footers drive the layout.
 */
public interface RefreshKernel {
}
