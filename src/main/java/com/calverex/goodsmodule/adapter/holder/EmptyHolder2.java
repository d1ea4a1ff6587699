/*
 * Wraps a view with no binding logic, for rows that show nothing.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.view.View;

import com.calverex.common.base.BaseViewHolder;

public class EmptyHolder2 extends BaseViewHolder {
  public EmptyHolder2(View view) {
    super(view);
  }
}
