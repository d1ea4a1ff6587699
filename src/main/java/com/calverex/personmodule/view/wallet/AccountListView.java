package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.AccountListBean;

import java.util.List;

/**
 * Describe:提现账户 界面
 */

public interface AccountListView extends BaseView<AccountListBean> {

    //显示账户信息
    void showAccounts(List<AccountListBean.ListBean> alipays, List<AccountListBean.ListBean> cards);

    //显示结果
    void showResult(BaseBean<String> result);

    //显示加载失败
    void showError(String error, int mode);

    //显示空状态
    void showEmpty();
}
