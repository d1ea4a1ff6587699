/*
 * Callbacks CarPresenter uses to hand cart lists, amount, delete and settle results, comment pages
 * and load-more completion back to the cart screen.
 */
package com.calverex.paymodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.paymodule.data.bean.CarBean;

import java.util.List;

public interface CarView extends BaseView<CarBean> {
    void showCartList(List<List<CarBean.UseBean>> useBeans);

    void onAmountUpdated(BaseBean<String> baseBean);

    void onDeleteResult(BaseBean<String> baseBean);

    void refreshTotal();

    void showDeleteConfirm();

    void onSettleResult(BaseBean<SettleBean> baseBean);

    void showComments(BaseBean<CommentBean> commentBeanBaseBean);

    void finishLoadMore();
}
