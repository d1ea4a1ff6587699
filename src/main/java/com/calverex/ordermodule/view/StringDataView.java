/*
 * View contract whose loaded data is a plain String, with no extra callbacks.
 */
package com.calverex.ordermodule.view;

import com.calverex.common.base.BaseView;

public interface StringDataView extends BaseView<String> {
}
