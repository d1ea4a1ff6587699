package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.view.GoodsListView2;

/**
 * Handles the two goods actions on the second list view. Each one shows the onBusy state, then
 * passes the response through as it is.
 */
public class GoodsOperationPresenter extends BasePresenter<GoodsListView2> {
    public GoodsOperationPresenter(GoodsListView2 presenter) {
        super(presenter);
    }

    /**
     * The request gets goods_id and sku_id in that order. Swapping the arguments sends the wrong
     * ids.
     */
    public void addToCart(String goods_id, String sku_id) {
        presenter.onBusy();
        GoodsRepository.getInstance().getFlashSaleGoods(goods_id, sku_id, new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsBean> t) {
                presenter.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int code) {
                presenter.onFailure(error, code);
            }
        });
    }

    /**
     * Goes through getLongSaleGoods with cart_id and number. The success result is typed as GoodsBean.
     */
    public void buyNow(String cart_id, String number) {
        presenter.onBusy();
        GoodsRepository.getInstance().getLongSaleGoods(cart_id, number, new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsBean> t) {
                presenter.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int code) {
                presenter.onFailure(error, code);
            }
        });
    }
}
