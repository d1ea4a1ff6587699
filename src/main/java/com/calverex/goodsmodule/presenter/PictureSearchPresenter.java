/*
 * Runs a search by picture URL: it shows the start state, passes the url to the repository and
 * forwards the response or failure to the PictureSearchView as it is.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.PictureSearchBean;
import com.calverex.goodsmodule.view.PictureSearchView;

public class PictureSearchPresenter extends BasePresenter<PictureSearchView> {
    public PictureSearchPresenter(PictureSearchView view) {
        super(view);
    }

    /**
     * Each call shows onRequestStart again, so repeated searches use the full start state rather
     * than onBusy.
     */
    public void searchByPicture(String url) {
        view.onRequestStart();
        GoodsRepository.getInstance().searchByPicture(url, new ResultCallback<PictureSearchBean>() {
            @Override
            public void onSuccess(BaseBean<PictureSearchBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }
}
