package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.common.bean.CategoryBean;
import com.calverex.goodsmodule.data.bean.GoodsBean;

import java.util.List;

/**
 * Goods list view with categories and an added-to-cart callback.
 */
public interface GoodsListView extends BaseView<GoodsBean> {

    void showCategories(List<CategoryBean> items);

    void onAddedToCart();
}
