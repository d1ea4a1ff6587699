package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

/**
 * Home screen callbacks for an item, enabling load-more and running out of pages.
 */
public interface GoodsHomeView extends BaseView<GoodsHomeBean> {

    void showHomeItem(GoodsHomeBean.ListBean item);

    void enableLoadMore();

    void onNoMoreData();
}
