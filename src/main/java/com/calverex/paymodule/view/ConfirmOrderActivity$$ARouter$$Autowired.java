/*
 * Fills ConfirmOrderActivity's route fields from its launching intent. It casts the target to that
 * activity, then copies four extras by key: two strings and two serializable beans cast to their
 * types.
 */
package com.calverex.paymodule.view;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.bean.SettleBean;

/**
 * Injector of ConfirmOrderActivity's route extras, as arouter-compiler writes one.
 */
public class ConfirmOrderActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    // The target must be a ConfirmOrderActivity, or this cast throws.
    ConfirmOrderActivity substitute = (ConfirmOrderActivity)target;
    substitute.saleType = substitute.getIntent().getStringExtra("sale_type");
    substitute.orderId = substitute.getIntent().getStringExtra("order_id");
    // Keys "data" and "settle_data" carry different beans, so the keys must not be swapped. An
    // absent extra leaves the field null.
    substitute.settleData = (SettleBean) substitute.getIntent().getSerializableExtra("data");
    substitute.preSellData = (PreSellSettleBean) substitute.getIntent().getSerializableExtra("settle_data");
  }
}
