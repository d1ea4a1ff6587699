/*
 * Loads the warehouse goods list, the category filters and the stock warnings for WareHouseView
 * through the PayModel singleton. Only the stock warning load shows the loading state, and only on
 * its first call.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.StockWaringBean;
import com.calverex.paymodule.data.bean.WareHouseBean;
import com.calverex.paymodule.view.warehouse.WareHouseView;

public class WareHousePresenter extends BasePresenter<WareHouseView> {
    //判断是不是第一次加载数据
    private boolean firstLoad = true;

    public WareHousePresenter(WareHouseView view) {
        super(view);
    }

    public void loadWareHouse(int page, final String ids, String goodSort, String order, String warehouseIds, String stockType) {
        // 仅按库存排序时才带上库存类型
        final String type = "stock".equals(goodSort) ? stockType : "";
        // Example: goodSort "price" sends an empty type whatever stockType holds, while "stock"
        // sends stockType.
        PayModel.getInstance().fetchWarehouseList(page, ids, goodSort, order, warehouseIds, type,
                new ResultCallback<WareHouseBean>() {
                    @Override
                    public void onSuccess(BaseBean<WareHouseBean> bean) {
                        view.showWareHouse(bean);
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
                // The filter bean goes to the view as received, without flattening the children.
                view.showFilters(goodsFilterBean);
            }

            @Override
            public void onFailure(String msg, int type) {
                view.showError(msg,type);
            }
        });
    }

    public void loadStockWarning() {
        // firstLoad turns false on the first call, so later calls skip the loading state.
        // loadWareHouse never shows it.
        if (firstLoad) {
            view.showLoading();
            firstLoad = false;
        }

        PayModel.getInstance().fetchStockWarning(new ResultCallback<StockWaringBean>() {
            @Override
            public void onSuccess(BaseBean<StockWaringBean> stockWaringBean) {
                view.showStockWarning(stockWaringBean);
            }

            @Override
            public void onFailure(String msg, int type) {
                view.showLoadError(msg, type);
            }
        });
    }
}
