package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.BillDetailBean;

/**
 * Describe:账单详情 界面
 */

public interface BillDetailView extends BaseView<BillDetailBean> {
}
