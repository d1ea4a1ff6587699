/*
 * Declares view callbacks that receive goods filter data through the BaseView type, plus a wrapped
 * list of categories.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.GoodsFilterBean;

import java.util.List;

public interface GoodsFilterView extends BaseView<GoodsFilterBean> {

    void showCategories(BaseBean<List<CategoryBean>> categories);
}
