/*
 * Loads the goods filter options, showing the start state and passing the response or failure to
 * the FilterListView unchanged.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.view.FilterListView;

public class GoodsFilterPresenter extends BasePresenter<FilterListView> {
    public GoodsFilterPresenter(FilterListView view) {
        super(view);
    }

    /**
     * Each call shows onRequestStart, unlike the presenters here that switch to onBusy after their
     * first load.
     */
    public void loadGoodsFilter() {
        view.onRequestStart();
        GoodsRepository.getInstance().getGoodsFilterOptions(new ResultCallback<GoodsFilterBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsFilterBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }
}
