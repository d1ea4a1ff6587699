/*
 * Declares view callbacks for a parts screen. The BaseView type carries parts data, and three more
 * callbacks deliver the parts list, a cart total and a cart id.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.GoodsPartsBean;
import com.calverex.goodsmodule.data.bean.IdBean;

import java.util.ArrayList;

public interface GoodsPartsView extends BaseView<GoodsPartsBean> {

    void showParts(ArrayList<GoodsPartsBean.ListBean> listBeans);

    void showCarTotal(BaseBean<CarTotalBean> total);

    void showCartId(BaseBean<IdBean> idBean);
}
