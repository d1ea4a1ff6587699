package com.calverex.personmodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for AddressManagerActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class AddressManagerActivity$$ARouter$$Autowired
  implements ISyringe
{
  @Override
  public void inject(Object paramObject)
  {
    // The cast throws ClassCastException for any other object.
    AddressManagerActivity activity = (AddressManagerActivity)paramObject;
    // The field's current value is the default, so a missing extra leaves it unchanged.
    activity.fromConfirm = activity.getIntent().getBooleanExtra("isFromConfirm", activity.fromConfirm);
  }
}
