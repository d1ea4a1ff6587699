package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.WalletInfoBean;

/**
 * The wallet overview's view.
 */
public interface WalletInfoView extends BaseView<WalletInfoBean> {
}
