/*
 * Callbacks through which the drawing screen receives request results: the inherited success path
 * carries scene categories, and each show method takes one response type from the presenter.
 */
package com.calverex.common.widget.drawview;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.LampBean;
import com.calverex.common.bean.LampCateBean;
import com.calverex.common.bean.ScenBean;
import com.calverex.common.bean.ScenCategoryBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.StateBean;

import java.util.List;

public interface DrawViewContract extends BaseView<ScenCategoryBean> {
    void showScens(BaseBean<ScenBean> dto);

    void showLampCategories(BaseBean<List<LampCateBean>> dto);

    void showLamps(BaseBean<LampBean> dto);

    /**
     * skuBeans is parsed by the presenter from the goods' SKU JSON and may be empty or partial
     * when that JSON has no entries or fails to parse.
     */
    void showGoodsDetails(BaseBean<GoodsDetailsBean> dto, List<SkuBean> skuBeans);

    void showOrderResult(BaseBean<IdBean> orderBean);

    void showState(BaseBean<StateBean> baseBean);
}
