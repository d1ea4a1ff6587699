/*
 * Feeds the home page view: loadHome passes the home response through, while loadComments turns a
 * comment response into a single home list section of goods cards. The conversion runs on a pool
 * thread, and the finished section is handed back through App.mainHandler before the view sees it.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.thread.ThreadPoolManager;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.CommentBean;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;
import com.calverex.goodsmodule.view.HomePageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsHomePresenter extends BasePresenter<HomePageView> {
    /**
     * Set false after the first loadHome, so only that call shows the start state; later calls
     * show no loading state at all.
     */
    private boolean firstLoad=true;

    public GoodsHomePresenter(HomePageView view) {
        super(view);
    }

    public void loadHome() {
        if (firstLoad){
            view.onRequestStart();
            firstLoad=false;
        }
        GoodsRepository.getInstance().getGoodsHome(new ResultCallback<GoodsHomeBean>() {
            @Override
            public void onSuccess(final BaseBean<GoodsHomeBean> t) {
                view.onSuccess(t);
            }
            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * goods_ids is passed through as given to getGoodsComments.
     */
    public void loadComments(String goods_ids) {
         GoodsRepository.getInstance().getGoodsComments(goods_ids, new ResultCallback<CommentBean>() {
            @Override
            public void onSuccess(final BaseBean<CommentBean> t) {
                // The section gets type "more" and col "-1"; each card inside it gets type
                // "goods".
                final GoodsHomeBean.ListBean listBean = new GoodsHomeBean.ListBean();
                listBean.setType("more");
                listBean.setCol("-1");
                final List<GoodsHomeBean.ListsBean> goodsList = new ArrayList<>();
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the calling thread; ids and soldCount are turned into strings,
                        // so id 42 becomes "42".
                        List<CommentBean.ListBean> list = t.getResult().getList();
                        for (int i=0;i<list.size();i++){
                            CommentBean.ListBean item = list.get(i);
                            GoodsHomeBean.ListsBean goods=new GoodsHomeBean.ListsBean();
                            goods.setId(item.getId()+"");
                            goods.setImg(item.getImg());
                            goods.setTitle(item.getTitle());
                            goods.setSubtitle(item.getSubtitle());
                            goods.setSn(item.getSn());
                            goods.setPrice(item.getPrice());
                            goods.setMakerPrice(item.getMakerPrice());
                            goods.setSaleType(item.getSaleType());
                            goods.setExt(item.getExt());
                            goods.setSoldCount(item.getSoldCount()+"");
                            goods.setType("goods");
                            goods.setKinds(item.getKinds());
                            goodsList.add(goods);
                        }
                        listBean.setLists(goodsList);
                        // The view call is posted to App.mainHandler rather than made from the
                        // pool thread.
                        App.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showGoods(listBean);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String error, int code) {
                // A failure skips the pool thread and goes straight to onFailure.
                view.onFailure(error, code);
            }
        });
    }
}
