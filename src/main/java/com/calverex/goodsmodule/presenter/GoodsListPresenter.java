/*
 * Backs a goods list screen with filters: two search entry points load pages of goods, another
 * builds a category filter tree, and addToCart adds one item. loadGoods and loadGoodsByCategory
 * share one firstLoad flag, so whichever runs first shows the full start state and every later
 * call from either shows onBusy. Every result or failure goes to the FilterView.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.GoodsChildBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.view.FilterView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListPresenter extends BasePresenter<FilterView> {
    private boolean firstLoad = true;

    public GoodsListPresenter(FilterView view) {
        super(view);
    }

    /**
     * All filter values, including the price range begin and end and the page, go to getGoodsList
     * as strings, as given.
     */
    public void loadGoods(String title, String categoryId, String kind, String key, String brand, String attrList, String begin, String end, String currentPage) {
        if (firstLoad){
            view.onRequestStart();
            firstLoad=false;
        }else{
            view.onBusy();
        }
        GoodsRepository.getInstance().getGoodsList(title, categoryId, kind, key, brand, attrList, begin, end, currentPage, new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Sends the item as a cart submission with the third argument "0". On success it calls
     * onAddedToCart without reading the returned id.
     */
    public void addToCart(String cart_id, String amount) {
        view.onBusy();
        GoodsRepository.getInstance().addToCart(cart_id, amount,"0", new ResultCallback<IdBean>() {
            @Override
            public void onSuccess(BaseBean<IdBean> t) {
                view.onAddedToCart();
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Flattens the category response to two levels: each top category becomes a GoodsFilterBean
     * and each direct child a GoodsChildBean, with ids turned into strings. A category id 7 with
     * children 8 and 9 gives bean "7" with child ids "8" and "9"; children below the first level
     * are not copied.
     */
    public void loadCategories() {
        GoodsRepository.getInstance().getCategoryAttributes(new ResultCallback<List<CategoryBean>>() {
            @Override
            public void onSuccess(final BaseBean<List<CategoryBean>> t) {
                final List<GoodsFilterBean> list = new ArrayList<>();
                List<CategoryBean> result = t.getResult();
                for (int i=0;i<result.size();i++){
                    CategoryBean categoryBean = result.get(i);
                    GoodsFilterBean bean = new GoodsFilterBean();
                    bean.setId(categoryBean.getId()+"");
                    bean.setName(categoryBean.getName());
                    List<CategoryBean> childs = categoryBean.getChilds();
                    List<GoodsChildBean> childList = new ArrayList<>();
                        // A null child list yields an empty list, never null, on the filter bean.
                        if (childs!=null)
                        for (int j=0;j<childs.size();j++){
                            CategoryBean s = childs.get(j);
                            GoodsChildBean child = new GoodsChildBean();
                            child.setId(s.getId()+"");
                            child.setName(s.getName());
                            childList.add(child);
                        }
                    bean.setChilds(childList);
                    list.add(bean);
                }

                // Shows no busy state; the built list reaches the view only on success.
                view.showFilters(list);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * The category id is an int here, unlike the string ids of loadGoods; brands, attrList, price
     * range, page and title pass through as given.
     */
    public void loadGoodsByCategory(int id, String brands, String attrList, String begin, String end, String page, String title) {
        if (firstLoad) {
            view.onRequestStart();
            firstLoad=false;
        }else{
            view.onBusy();
        }
        GoodsRepository.getInstance().getGoodsByType(id, brands, attrList, begin, end, page,title, new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }
}
