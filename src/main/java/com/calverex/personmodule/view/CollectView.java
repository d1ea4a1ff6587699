/*
 * Favourites screen callbacks: the CollectInfoBean base view plus removal-success, finish and
 * show-loading signals.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.CollectInfoBean;

/**
 * 收藏视图
 */
public interface CollectView extends BaseView<CollectInfoBean> {
    /**
     * 取消收藏成功
     */
    void onRemoveSuccess();

    void onFinish();

    void onShowLoading();
}
