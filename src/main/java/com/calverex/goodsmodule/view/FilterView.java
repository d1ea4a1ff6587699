package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;

import java.util.List;

/**
 * View contract for goods filtering: list results, filter groups, and notice of an add to cart.
 */
public interface FilterView extends BaseView<GoodsBean> {
    void showFilters(List<GoodsFilterBean> list);

    void onAddedToCart();
}
