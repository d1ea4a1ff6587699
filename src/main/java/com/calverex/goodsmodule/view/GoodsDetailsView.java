/*
 * Declares the callbacks a goods-details screen implements to receive loaded data. Each show
 * method takes a BaseBean wrapping one payload type, from details and ids to parameters,
 * evaluations, settlement and cart totals, and dismissProgress ends a progress indicator.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.bean.StateBean;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.IdBean;

import java.util.List;

public interface GoodsDetailsView extends BaseView<GoodsDetailsBean> {
    /**
     * Besides the wrapped details, it takes the SKU and spec lists separately, with the same
     * parameter types that GoodsSpecDialog.bindGoodsDetails takes.
     */
    void showGoodsDetails(BaseBean<GoodsDetailsBean> baseBean, List<SkuBean> list, List<SpecBean> list1);

    void showGoodsId(BaseBean<IdBean> baseBean);

    void showGoods(BaseBean<GoodsBean> baseBean);

    void showState(BaseBean<StateBean> baseBean);

    void showParams(BaseBean<ParamsBean> baseBean);

    void showEvaluates(BaseBean<GoodsEvaluateBean> baseBean);

    void showSettle(BaseBean<SettleBean> baseBean);

    void showCarTotal(BaseBean<CarTotalBean> baseBean);

    void dismissProgress();
}
