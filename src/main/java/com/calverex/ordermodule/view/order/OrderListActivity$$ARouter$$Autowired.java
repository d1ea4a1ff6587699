/*
 * Fills OrderListActivity's routed fields: inject casts the target and reads "is_sale" and "index"
 * from its intent, keeping the field's current value whenever an extra is absent.
 */
package com.calverex.ordermodule.view.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderListActivity$$ARouter$$Autowired
  implements ISyringe
{
  private SerializationService serializationService;
  
  @Override
  public void inject(Object paramObject)
  {
    this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderListActivity activity = (OrderListActivity)paramObject;
    activity.isSale = activity.getIntent().getBooleanExtra("is_sale", activity.isSale);
    activity.index = activity.getIntent().getIntExtra("index", activity.index);
  }
}
