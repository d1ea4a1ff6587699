/*
 * View contract for a goods list, inheriting BaseView typed to GoodsBean and adding nothing.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.GoodsBean;

public interface GoodsListView2 extends BaseView<GoodsBean> {



}
