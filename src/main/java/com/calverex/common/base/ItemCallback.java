package com.calverex.common.base;

/**
 * Selection and click callbacks from list items; item may be a view, a view id or a bean,
 * depending on the adapter.
 */
public interface ItemCallback {
    void onItemSelected(int position);

    void onItemClick(Object item, int position);
}
