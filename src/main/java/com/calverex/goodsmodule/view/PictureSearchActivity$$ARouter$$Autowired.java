/*
 * Copies the launching Intent's "search_img_key" string extra into PictureSearchActivity's
 * searchImgKey field when ARouter injects that activity; no other field is filled.
 */
package com.calverex.goodsmodule.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PictureSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PictureSearchActivity, since any other object fails this cast with a
    // ClassCastException.
    PictureSearchActivity substitute = (PictureSearchActivity)target;
    substitute.searchImgKey = substitute.getIntent().getStringExtra("search_img_key");
  }
}
