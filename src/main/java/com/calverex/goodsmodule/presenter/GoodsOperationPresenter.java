package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.view.GoodsListView2;

/**
 * Loads the flash-sale and long-sale goods lists on the second list view. Each one shows the
 * onBusy state, then passes the response through as it is.
 */
public class GoodsOperationPresenter extends BasePresenter<GoodsListView2> {
    public GoodsOperationPresenter(GoodsListView2 view) {
        super(view);
    }

    /**
     * Loads one page of flash-sale goods of the session id, through getFlashSaleGoods.
     */
    public void loadFlashSaleGoods(String id, String page) {
        view.onBusy();
        GoodsRepository.getInstance().getFlashSaleGoods(id, page, new ResultCallback<GoodsBean>() {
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
     * Loads one page of long-sale goods of the session id, through getLongSaleGoods. The success
     * result is typed as GoodsBean.
     */
    public void loadLongSaleGoods(String id, String page) {
        view.onBusy();
        GoodsRepository.getInstance().getLongSaleGoods(id, page, new ResultCallback<GoodsBean>() {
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
