/*
 * Holder with no bindings of its own, for rows that need only BaseViewHolder's lookup and helpers.
 */
package com.calverex.common.base;

import android.view.View;

public class SimpleViewHolder extends BaseViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
