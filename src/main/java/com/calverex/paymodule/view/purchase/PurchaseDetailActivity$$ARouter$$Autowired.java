/*
 * Copies the "id" string extra of the launching intent into the goodsId field of the
 * PurchaseDetailActivity passed in when ARouter injects it.
 */
package com.calverex.paymodule.view.purchase;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PurchaseDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PurchaseDetailActivity, or this cast throws ClassCastException.
    PurchaseDetailActivity substitute = (PurchaseDetailActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("id");
  }
}
