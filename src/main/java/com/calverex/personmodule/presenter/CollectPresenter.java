/*
 * Loads collected items and removes one of them. loadCollects shows the loading view only when
 * version is 1, then passes the result to onSuccess or onFailure. removeCollect marks the view
 * busy and, on success, only signals onRemoveSuccess. On failure it calls onFinish without the
 * message or error type.
 */
package com.calverex.personmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.CollectInfoBean;
import com.calverex.personmodule.view.CollectView;

public class CollectPresenter extends BasePresenter<CollectView> {
    public CollectPresenter(CollectView view) {
        super(view);
    }

    public void loadCollects(int version) {
        // For example, version 1 calls onRequestStart, while version 2 goes straight to the
        // request.
        if (version == 1) {
            view.onRequestStart();
        }
        PersonRepository.getInstance().getCollectInfo(version, new ResultCallback<CollectInfoBean>() {
            @Override
            public void onResult(BaseBean<CollectInfoBean> t) {
                view.onSuccess(t);
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFailure(msg, errorType);
            }
        });
    }

    public void removeCollect(String id) {
        view.onBusy();
        // The repository call here is toggleFavorite.
        PersonRepository.getInstance().toggleFavorite(id, new ResultCallback<StateBean>() {
            @Override
            public void onResult(BaseBean<StateBean> t) {
                // The returned StateBean is not read.
                view.onRemoveSuccess();
            }

            @Override
            public void onError(String msg, int errorType) {
                view.onFinish();
            }
        });
    }
}
