/*
 * View contract for screens that receive goods filter data through the base view callbacks.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.GoodsFilterBean;

public interface FilterListView extends BaseView<GoodsFilterBean> {

}
