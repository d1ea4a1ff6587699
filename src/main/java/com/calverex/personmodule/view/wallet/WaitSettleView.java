package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.WaitSettleBean;

/**
 * A wait-settle list's view.
 */
public interface WaitSettleView extends BaseView<WaitSettleBean> {
}
