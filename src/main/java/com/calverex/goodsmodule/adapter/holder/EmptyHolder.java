/*
 * Wraps an item view and keeps a reference to it without binding any data.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.view.View;

import com.calverex.common.base.BaseViewHolder;

public class EmptyHolder extends BaseViewHolder {
    View itemView;

    public EmptyHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
