package com.calverex.goodsmodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for PartsActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class PartsActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    PartsActivity substitute = (PartsActivity)target;
    // The extra key is "id". A missing "isNew" extra keeps the field's current value.
    substitute.goodsId = substitute.getIntent().getStringExtra("id");
    substitute.isNew = substitute.getIntent().getBooleanExtra("isNew", substitute.isNew);
  }
}
