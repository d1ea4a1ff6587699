package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.BillListBean;

/**
 * Describe:账单列表 界面
 */

public interface BillListView extends BaseView<BillListBean> {
}
