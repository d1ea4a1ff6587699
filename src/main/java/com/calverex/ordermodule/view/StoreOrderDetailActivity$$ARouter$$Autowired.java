/*
 * Copies the order id and push flag from the Intent into StoreOrderDetailActivity's fields.
 */
package com.calverex.ordermodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for StoreOrderDetailActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class StoreOrderDetailActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    StoreOrderDetailActivity activity = (StoreOrderDetailActivity)paramObject;
    // Key "id" maps to orderId; a missing key gives null.
    activity.orderId = activity.getIntent().getStringExtra("id");
    // A missing "fromPush" keeps the field's current value.
    activity.fromPush = activity.getIntent().getBooleanExtra("fromPush", activity.fromPush);
  }
}
