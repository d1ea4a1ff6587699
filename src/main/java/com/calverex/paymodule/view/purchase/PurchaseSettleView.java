/*
 * Declares the view callbacks for the purchase list's settle and delete flow: showing settle items
 * with price and count, the settle result, submit success or error tagged with an int type, and
 * completion.
 */
package com.calverex.paymodule.view.purchase;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.paymodule.data.bean.PurchaseListBean;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;

import java.util.List;

/**
 * 清单删除相关
 *
 * @PackageName: com.calverex.paymodule.view.purchase.PurchaseSettleView
 */
public interface PurchaseSettleView extends BaseView<PurchaseListBean> {
    void showSettle(List<PurchaseListBean.UseBean> list, double price, int totalCount, boolean isClear);
    void showSettleResult(BaseBean<PurchaseSettleBean> body);
    void onSubmitSuccess(String data, int type);
    void onSubmitError(String msg, int type);
    void onSettleDone();
}
