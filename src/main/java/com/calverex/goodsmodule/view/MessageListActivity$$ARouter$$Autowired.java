package com.calverex.goodsmodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for MessageListActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class MessageListActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    MessageListActivity substitute = (MessageListActivity)target;
    // A missing "fromPush" extra keeps the field's current value.
    substitute.isFromPush = substitute.getIntent().getBooleanExtra("fromPush", substitute.isFromPush);
  }
}
