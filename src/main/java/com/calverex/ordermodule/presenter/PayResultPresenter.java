/*
 * Feeds the payment-result screen with two independent loads from OrderRepository. A paged
 * recommendation list arrives through onSuccess, and the pay-success data for a trade id arrives
 * through onCommentResult. Failures from both loads share the view's onFailure, so that callback
 * alone does not say which request failed.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.view.CommentView;

public class PayResultPresenter extends BasePresenter<CommentView> {

    public PayResultPresenter(CommentView view) {
        super(view);
    }

    /**
     * 获取评论列表
     */
    public void loadComments(int page) {
        // Only page 1 shows the view's first-load state; later pages, such as page 2 while
        // scrolling, load without it.
        if(page == 1) {
            view.onRequestStart();
        }
        OrderRepository.getInstance().getRecommendList(page,new ResultCallback<CommentBean>(){

            @Override
            public void onSuccess(BaseBean<CommentBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg,code);
            }
        });
    }

    /**
     * 获取支付成功页面的数据
     * @param tradeId 支付单号
     */
    public void loadPaySuccess(String tradeId) {

        // No start or busy callback is made before this request.
        OrderRepository.getInstance().getPaySuccess(tradeId, new ResultCallback<PaySuccessBean>(){

            @Override
            public void onSuccess(BaseBean<PaySuccessBean> data) {
                view.onCommentResult(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg,code);
            }
        });
    }
}
