/*
 * Copies the order id and sale flag from the Intent into OrderDetailsActivity's fields.
 */
package com.calverex.ordermodule.view.order;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for OrderDetailsActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class OrderDetailsActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    OrderDetailsActivity activity = (OrderDetailsActivity)paramObject;
    // Key "id" maps to orderId; a missing key gives null.
    activity.orderId = activity.getIntent().getStringExtra("id");
    // A missing "is_sale" keeps the current isSale value as the default.
    activity.isSale = activity.getIntent().getBooleanExtra("is_sale", activity.isSale);
  }
}
