/*
 * Loads the data behind the goods filter screen, choosing one of two repository requests by the
 * isFirst flag. Both paths call onRequestStart first. A failure from either path goes to onFailure
 * with its message and code.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.view.GoodsFilterView;

import java.util.List;

public class GoodsFilterPresenter2 extends BasePresenter<GoodsFilterView> {

    public GoodsFilterPresenter2(GoodsFilterView view) {
        super(view);
    }

    public void loadFilters(boolean isFirst) {
        view.onRequestStart();

        // True fetches the full GoodsFilterBean and hands it to onSuccess. False fetches only the
        // list of category attributes and hands it to showCategories, because the two payload
        // types differ.
        if (isFirst) {
            GoodsRepository.getInstance().getGoodsFilterList(new ResultCallback<GoodsFilterBean>() {
                @Override
                public void onSuccess(BaseBean<GoodsFilterBean> result) {
                    view.onSuccess(result);
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    view.onFailure(msg, errCode);
                }
            });
        } else {
            GoodsRepository.getInstance().getCategoryAttributes(new ResultCallback<List<CategoryBean>>() {
                @Override
                public void onSuccess(BaseBean<List<CategoryBean>> result) {
                    view.showCategories(result);
                }

                @Override
                public void onFailure(String msg, int errCode) {
                    view.onFailure(msg, errCode);
                }
            });
        }
    }
}
