/*
 * Adds showGoods, which receives each page of goods, to the BaseView callbacks for GoodsHomeBean.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

public interface HomePageView extends BaseView<GoodsHomeBean> {
    
    void showGoods(GoodsHomeBean.ListBean goodsCommentsList);
}
