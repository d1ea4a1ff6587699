/*
 * Loads the refund reason list, and submits a refund after validating the chosen reason and the
 * contact's name and phone. The isTraditionMode flag is set once in the constructor and forwarded
 * unchanged to OrderRepository.refundOrder on every submission; this class does not branch on it.
 * Both requests call onBusy first and share onFailure. The reason list arrives through onSuccess
 * and the submit result through onSubmitResult.
 */
package com.calverex.ordermodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.PhoneUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.RefundReasonListBean;
import com.calverex.ordermodule.view.RefundReasonView;

public class RefundApplyPresenter extends BasePresenter<RefundReasonView> {

    private boolean isTraditionMode;

    public RefundApplyPresenter(RefundReasonView view, boolean isTraditionMode) {
        super(view);
        this.isTraditionMode = isTraditionMode;
    }

    /**
     *  获取退款原因列表数据
     */
    public void loadRefundReasons() {
        view.onBusy();
        OrderRepository.getInstance().getRefundReasons(new ResultCallback<RefundReasonListBean>() {
            @Override
            public void onSuccess(BaseBean<RefundReasonListBean> data) {
                view.onSuccess(data);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }

    /**
     *  验证退款申请参数，然后执行退款申请
     * @param orderId 订单id
     * @param reasonId 退款原因id
     * @param name 联系人
     * @param phone 联系电话
     */
    public void submitRefund(String orderId, String reasonId, String name, String phone) {
        // Checks run in order and stop at the first failure, each showing one toast taken from
        // string resources: a reason is chosen, the name is not empty, the name passes
        // ApkInstaller.isChinese, and the phone passes PhoneUtils.isValidPhone. Only an exact
        // empty string counts as empty. The phone has no separate empty check and relies on
        // isValidPhone.
        if("".equals(reasonId)) {
            ToastUtils.showLong(App.getStringById(R.string.order_refund_reason_select));
            // Only a missing reason also calls onReasonMissing on the view; the other validation failures
            // just toast.
            view.onReasonMissing();
        } else if("".equals(name)) {
            ToastUtils.showLong(App.getStringById(R.string.order_input_contanct_person));
        } else if(!ApkInstaller.isChinese(name)) {
            ToastUtils.showLong(App.getStringById(R.string.order_input_chinese));
        } else if(!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showLong(App.getStringById(R.string.order_enter_phone_format_error));
        } else {
            view.onBusy();
            OrderRepository.getInstance().refundOrder(isTraditionMode, orderId, reasonId,
                    name, phone, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> data) {
                    view.onSubmitResult(data);
                }

                @Override
                public void onFailure(String msg, int code) {
                    view.onFailure(msg, code);
                }
            });
        }
    }
}
