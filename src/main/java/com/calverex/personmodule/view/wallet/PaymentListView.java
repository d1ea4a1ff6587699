/*
 * Payment list view contract; adds nothing to BaseView typed String.
 */
package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseView;

public interface PaymentListView extends BaseView<String> {

}
