/*
 * Fills PurchasePlistActivity.selectIds from the "ids" intent extra. A List extra is cast and used
 * directly. Otherwise the "ids" string extra is parsed through ARouter's SerializationService. If
 * that service is not available, an error is logged and selectIds is left unchanged.
 */
package com.calverex.paymodule.view.purchase;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class PurchasePlistActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PurchasePlistActivity substitute = (PurchasePlistActivity)target;
    // The callers put the ids as a Serializable list (withSerializable), so it is read as one.
    if (substitute.getIntent().getSerializableExtra("ids") instanceof List) {
      // The cast is unchecked, so the element types of the list are not verified here.
      substitute.selectIds = (List<String>) substitute.getIntent().getSerializableExtra("ids");
    } else if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type List<String> at runtime, so the
      // parser knows what to build.
      substitute.selectIds = serializationService.parseObject(substitute.getIntent().getStringExtra("ids"), new TypeWrapper<List<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectIds' in class 'PurchasePlistActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
