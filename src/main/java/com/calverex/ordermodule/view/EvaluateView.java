/*
 * Callbacks for the evaluation screen, whose main data is a list of EvaluateBean: an upload result
 * as UploadBean and a comment result as CommentSuccessBean.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.common.bean.UploadBean;
import com.calverex.ordermodule.data.bean.CommentSuccessBean;
import com.calverex.ordermodule.data.bean.EvaluateBean;

import java.util.List;

/**
 * EvaluateView:评价页
 *
 */
public interface EvaluateView extends BaseView<List<EvaluateBean>> {
	void onUploadSuccess(BaseBean<UploadBean> result);
	void onCommentSuccess(BaseBean<CommentSuccessBean> result);
}
