package com.calverex.personmodule.view.wallet;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseView;

/**
 * Describe:操作结果 界面
 */

public interface ResultView extends BaseView<String> {

    //显示操作结果
    void showResult(BaseBean<String> result);
}
