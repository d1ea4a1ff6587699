/*
 * View callbacks for a screen loaded with a CommentBean; onCommentResult delivers a PaySuccessBean
 * wrapped in BaseBean.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.CommentBean;
import com.calverex.ordermodule.data.bean.PaySuccessBean;

public interface CommentView extends BaseView<CommentBean> {
    void onCommentResult(BaseBean<PaySuccessBean> data);
}
