/*
 * Item event callback for adapters and holders, with two methods every implementer must supply and
 * several no-op defaults they may override.
 */
package com.calverex.common.base;

public interface ItemCallback {
    void onItemSelected(int position);

    void onItemClick(Object item, int position);

    /**
     * This one-argument overload is not reached by a two-argument int call: PhotoAdapter's add
     * tile passes an int id and a position, which boxes the id and selects onItemClick(Object,
     * int).
     */
    default void onItemClick(int position) {
    }

    default void onItemSelected(Object item, int position) {
    }

    default void onViewClick(android.view.View view, int position) {
    }

    default void onChildChanged(int position) {
    }

    default void onViewIdClick(int viewId, int position) {
    }

    default void onItemDataClick(Object data, int position) {
    }
}
