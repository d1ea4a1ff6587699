package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

/**
 * Home screen callbacks for an item, saving and the end-time tap.
 */
public interface GoodsHomeView extends BaseView<GoodsHomeBean> {

    void showHomeItem(GoodsHomeBean.ListBean item);

    void onSave();

    void onEndTimeClick();
}
