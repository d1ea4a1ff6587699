package com.calverex.personmodule.view.wallet;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for SettingPayPwdActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class SettingPayPwdActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    SettingPayPwdActivity activity = (SettingPayPwdActivity)paramObject;
    // The field's own value is the default, so a launch without "is_set" leaves whatever the
    // activity set it to.
    activity.isSet = activity.getIntent().getBooleanExtra("is_set", activity.isSet);
  }
}
