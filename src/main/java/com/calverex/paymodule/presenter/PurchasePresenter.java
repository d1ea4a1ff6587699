/*
 * Drives the purchase goods screen. It loads a page of goods, the category filter list and the
 * cart total, and submits chosen goods to the cart in one batch. Each request goes through the
 * PayModel singleton, and its callback passes the result or error message to PurchaseListView.
 * Filters are flattened into one list before they reach the view. Submissions are filtered by
 * stock according to the app's zero-stock setting.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.PurchaseGoodsBean;
import com.calverex.paymodule.data.bean.TotalBean;
import com.calverex.paymodule.view.purchase.PurchaseListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchasePresenter extends BasePresenter<PurchaseListView> {

    /**
     * Only the first goods load shows the full-screen loading state. Later pages and reloads skip
     * it.
     */
    private boolean firstLoad = true;

    public PurchasePresenter(PurchaseListView view) {
        super(view);
    }

    /**
     * 获取采购商品列表
     *
     * @param categoryId 分类id
     * @param brandId    品牌id
     * @param sort       排序
     * @param order      排序
     * @param keyword    关键字
     * @param page       页码
     */
    public void loadPurchaseGoods(String categoryId, String brandId, String sort, String order, String keyword, int page) {
        if (firstLoad) {
            view.showStatusLoading();
            firstLoad = false;
        }

        PayModel.getInstance().fetchPurchaseGoods(categoryId, brandId, sort, order, keyword, page, new ResultCallback<PurchaseGoodsBean>() {
            @Override
            public void onSuccess(BaseBean<PurchaseGoodsBean> purchaseGoodsBean) {
                view.showGoods(purchaseGoodsBean);
            }

            @Override
            public void onFailure(String msg, int type) {
                view.showLoadError(msg, type);
            }
        });
    }

    /**
     * 加载分类筛选器
     */
    public void loadGoodsFilters() {
        view.showProgress();
        PayModel.getInstance().fetchCategories(new ResultCallback<GoodsFilterBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsFilterBean> goodsFilterBean) {
                // 展开子分类
                flattenFilters(goodsFilterBean.getResult().getList());
            }

            @Override
            public void onFailure(String msg, int type) {
                view.onFilterOrSubmitFailed(msg, type);
            }
        });
    }

    /**
     * 展开子分类
     *
     * @param filters 分类
     */
    private void flattenFilters(List<GoodsFilterBean.Child> filters) {
        // Each parent is followed by its children. Example: [A{a1,a2}, B{b1}] becomes [A, a1, a2,
        // B, b1].
        List<GoodsFilterBean.Child> list = new ArrayList<>();
        for (GoodsFilterBean.Child parent : filters) {
            list.add(parent);
            list.addAll(parent.getChilds());
        }
        view.showFilters(list);
    }

    /**
     * 提交采购
     *
     * @param items 采购商品列表
     */
    public void submitPurchase(List<PurchaseGoodsBean.ListBean> items) {
        try {
            JSONArray array = new JSONArray();
            for (PurchaseGoodsBean.ListBean item : items) {
                JSONObject data = new JSONObject();
                data.put("id", item.getId());
                // Each goods item is sent with its minimum quantity as the amount.
                data.put("amount", item.getMin());

                // 禁止0库存购买
                if (App.getConfig().getTraditionZeroStockBuy() != 1) {
                    // When the setting is not 1, an item goes in only if its stock minus zero,
                    // computed to 2 decimals, is above 0. Example: stock "0.00" is skipped and
                    // stock "3" is kept. With the setting at 1, every item goes in.
                    if (ArithmeticUtils.subtract(item.getStock(), "0", 2) > 0) {
                        array.put(data);
                    }
                } else {
                    array.put(data);
                }

            }

            // If every item was filtered out, only a toast is shown. No progress is shown and no
            // request is sent.
            if (array.length() == 0) {
                ToastUtils.showLong("所选商品无库存");
            } else {
                view.showProgress();
                PayModel.getInstance().batchStoreCart(array, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(BaseBean<String> stringBaseBean) {
                        // The server message is toasted before the view gets the full result.
                        ToastUtils.showLong(stringBaseBean.getMsg());
                        view.showSubmitResult(stringBaseBean);
                    }

                    @Override
                    public void onFailure(String msg, int type) {
                        view.onFilterOrSubmitFailed(msg, type);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while building the JSON, filtering or starting the request ends
            // in the same view error, with type -1.
            e.printStackTrace();
            view.onFilterOrSubmitFailed("操作失败", -1);
        }

    }

    /**
     * 获取合计
     */
    public void loadTotal() {
        PayModel.getInstance().fetchCartTotal(new ResultCallback<TotalBean>() {
            @Override
            public void onSuccess(BaseBean<TotalBean> bean) {
                view.showTotal(bean);
            }

            @Override
            public void onFailure(String msg, int type) {

            }
        });
    }

}
