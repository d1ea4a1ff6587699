package com.calverex.ordermodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for AllOrderActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class AllOrderActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    AllOrderActivity activity = (AllOrderActivity)paramObject;
    // Falls back to the field's current value when "index" is absent, so the field's initializer
    // is the default tab.
    activity.tabIndex = activity.getIntent().getIntExtra("index", activity.tabIndex);
  }
}
