package com.calverex.personmodule.view.wallet;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for SettleRecordActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class SettleRecordActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    SettleRecordActivity activity = (SettleRecordActivity)paramObject;
    // Without a "fromPush" extra the field keeps its initial value; the key must match the one the
    // sender puts.
    activity.fromPush = activity.getIntent().getBooleanExtra("fromPush", activity.fromPush);
  }
}
