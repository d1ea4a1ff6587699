/*
 * Card screen callbacks: the CardBean-typed base view, with no added methods.
 */
package com.calverex.personmodule.view;

import com.calverex.common.base.BaseView;
import com.calverex.personmodule.data.bean.CardBean;

public interface CardView2 extends BaseView<CardBean> {

}
