package com.calverex.goodsmodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for GoodsListActivity's @Autowired extras, as arouter-compiler writes it.
 */
public class GoodsListActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    GoodsListActivity substitute = (GoodsListActivity)target;
    // Null when the intent has no "couponId" extra.
    substitute.couponId = substitute.getIntent().getStringExtra("couponId");
  }
}
