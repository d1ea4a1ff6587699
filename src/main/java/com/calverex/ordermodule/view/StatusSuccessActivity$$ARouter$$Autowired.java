/*
 * Copies Intent extras into StatusSuccessActivity's fields, mapping each extra key to a field of a
 * different name.
 */
package com.calverex.ordermodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for StatusSuccessActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class StatusSuccessActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    StatusSuccessActivity activity = (StatusSuccessActivity)paramObject;
    // Key "order_status" maps to orderStatus; a missing key leaves null.
    activity.orderStatus = activity.getIntent().getStringExtra("order_status");
    // Each boolean flag keeps its current field value when its key is missing, since that value is
    // passed as the default.
    activity.fromOrder = activity.getIntent().getBooleanExtra("from_order", activity.fromOrder);
    activity.fromTradition = activity.getIntent().getBooleanExtra("from_tradition", activity.fromTradition);
    activity.fromDetails = activity.getIntent().getBooleanExtra("from_details", activity.fromDetails);
    // Key "tradeId" maps to tradeId; a missing key sets null.
    activity.tradeId = activity.getIntent().getStringExtra("tradeId");
  }
}
