/*
 * Callbacks a purchase detail screen implements on top of BaseView: one receives the loaded detail
 * together with its SKU list, spec list and an SKU id, the other a string result.
 */
package com.calverex.paymodule.view.purchase;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;

import java.util.List;

public interface PurchaseDetailView extends BaseView<PurchaseDetailBean> {
    /**
     * 商品详情信息回调
     */
    void onDetailLoaded(BaseBean<PurchaseDetailBean> detailBean, List<SkuBean> skuList, List<SpecBean> specList, String skuId);

    /**
     * 返回结果回调
     */
    void onResultReceived(BaseBean<String> result);
}
