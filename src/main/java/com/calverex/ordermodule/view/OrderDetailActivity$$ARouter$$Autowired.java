/*
 * Copies Intent extras into OrderDetailActivity's fields when injection runs, so it must run
 * before those fields are read.
 */
package com.calverex.ordermodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for OrderDetailActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class OrderDetailActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    OrderDetailActivity activity = (OrderDetailActivity)paramObject;
    // getStringExtra gives null for a missing key, so orderStatus and orderSn become null and any
    // field default is lost.
    activity.orderStatus = activity.getIntent().getStringExtra("status");
    activity.orderSn = activity.getIntent().getStringExtra("order_sn");
    // A missing boolean keeps the field's current value, because that value is passed as the
    // default.
    activity.fromPush = activity.getIntent().getBooleanExtra("fromPush", activity.fromPush);
  }
}
