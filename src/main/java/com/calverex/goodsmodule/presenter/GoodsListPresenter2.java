/*
 * Drives the goods list screen: filtered list loads, the category list for filtering, and adding
 * one product to the cart. All three go through the GoodsRepository singleton and send failures to
 * onFailure. The firstLoad flag makes only the first list load call onRequestStart. Later loads
 * and the other actions call onBusy. Categories are flattened from a tree into one list before the
 * view gets them.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.view.GoodsListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListPresenter2 extends BasePresenter<GoodsListView> {

    /**
     * Only the very first list load shows the start state. Later loads call onBusy instead.
     */
    private boolean firstLoad = true;

    public GoodsListPresenter2(GoodsListView view) {
        super(view);
    }

    public void loadGoodsList(String sortType, int page, String sort,
                              String keywords, String brandIds, String categoryIds) {
        // The flag is cleared on the first call whatever its outcome, so even a retry after a
        // failed first load gets onBusy.
        if (firstLoad) {
            view.onRequestStart();
            firstLoad = false;
        } else {
            view.onBusy();
        }
        GoodsRepository.getInstance().getGoodsByFilter(sortType, page, sort,
                keywords, brandIds, categoryIds, new ResultCallback<GoodsBean>() {
                    @Override
                    public void onSuccess(BaseBean<GoodsBean> result) {
                        view.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg, int errCode) {
                        view.onFailure(msg, errCode);
                    }
                });
    }

    public void loadCategories() {
        view.onBusy();
        GoodsRepository.getInstance().getGoodsFilter(new ResultCallback<GoodsFilterBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsFilterBean> result) {
                flattenCategories(result.getResult().getList());
            }

            @Override
            public void onFailure(String msg, int errCode) {
                view.onFailure(msg, errCode);
            }
        });
    }

    /**
     * Builds a list in tree order, two levels deep: each root is followed directly by its
     * children. For example, roots A (children a1, a2) and B give A, a1, a2, B. Children of
     * children are not walked. A root with null childs adds only itself.
     */
    private void flattenCategories(List<CategoryBean> data) {
        List<CategoryBean> list = new ArrayList<>();
        for (CategoryBean rootBean : data) {
            list.add(rootBean);
            if (rootBean.getChilds() != null) {
                list.addAll(rootBean.getChilds());
            }
        }
        view.showCategories(list);
    }

    // 加入购物车
    public void addToCart(String id, String amount) {
        view.onBusy();
        // On success only onAddedToCart is signalled, and the returned IdBean is not passed to the
        // view.
        GoodsRepository.getInstance().addSingleToCart(id, amount, new ResultCallback<IdBean>() {
            @Override
            public void onSuccess(BaseBean<IdBean> result) {
                view.onAddedToCart();
            }

            @Override
            public void onFailure(String msg, int errCode) {
                view.onFailure(msg, errCode);
            }
        });
    }
}
