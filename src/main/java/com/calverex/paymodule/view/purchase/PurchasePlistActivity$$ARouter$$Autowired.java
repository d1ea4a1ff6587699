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
    // Without a SerializationService, selectIds stays null and only an error is logged.
    if (null != serializationService) {
      // The "ids" extra is expected as a serialized string, which the service parses into
      // List<String>.
      substitute.selectIds = serializationService.parseObject(substitute.getIntent().getStringExtra("ids"), new TypeWrapper<List<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'selectIds' in class 'PurchasePlistActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
