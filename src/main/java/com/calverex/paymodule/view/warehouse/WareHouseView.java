/*
 * Callbacks WareHousePresenter uses for the warehouse screen. There are three flows: the stock
 * warning, which comes before each reload; the stock pages; and the category filters.
 */
package com.calverex.paymodule.view.warehouse;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.StockWaringBean;
import com.calverex.paymodule.data.bean.WareHouseBean;

/**
 * View callbacks of the warehouse stock list, called by WareHousePresenter.
 */
public interface WareHouseView extends BaseView<WareHouseBean> {

    /**
     * The status view loading over the list area.
     */
    void showLoading();

    /**
     * The blocking loading used while the filters load.
     */
    void showProgress();

    void showWareHouse(BaseBean<WareHouseBean> data);

    /**
     * A failed stock page.
     */
    void showLoadError(String msg, int code);

    void showFilters(BaseBean<GoodsFilterBean> data);

    /**
     * A failed filter load, kept apart from page failures.
     */
    void showError(String msg, int code);

    void showStockWarning(BaseBean<StockWaringBean> data);
}
