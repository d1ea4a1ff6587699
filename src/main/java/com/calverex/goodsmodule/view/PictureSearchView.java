/*
 * Declares view callbacks typed on picture search results, adding nothing to BaseView.
 */
package com.calverex.goodsmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.goodsmodule.data.bean.PictureSearchBean;

public interface PictureSearchView extends BaseView<PictureSearchBean> {


}
