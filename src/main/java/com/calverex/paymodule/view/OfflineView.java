/*
 * Callbacks for the offline payment screen: the order result and the offline info with its expiry
 * time.
 */
package com.calverex.paymodule.view;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;
import com.calverex.paymodule.data.bean.OfflineBean;

public interface OfflineView extends BaseView<String> {
    void onOfflineResult(BaseBean<OfflineBean> string);

    void showOfflineInfo(String offlineInfo, int orderExpireTime);
}
