package com.calverex.ordermodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for AllStoreOrderActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class AllStoreOrderActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    AllStoreOrderActivity activity = (AllStoreOrderActivity)paramObject;
    // Keeps tabIndex's initial value when the "index" extra is missing or was not put as an int.
    activity.tabIndex = activity.getIntent().getIntExtra("index", activity.tabIndex);
  }
}
