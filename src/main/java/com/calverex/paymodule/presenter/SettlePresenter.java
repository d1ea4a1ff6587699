/*
 * Turns a settlement response into an order and then into payment data. checkSettleState picks one
 * of three view states, updateInstallment computes the installment fee, and splitCoupons sorts
 * coupons into two public lists the view reads after showCoupons. submitOrder takes the simple
 * path for type "112" or the full path, which checks address, delivery mode and delivery company
 * in that order and sends every usable item id. On both paths a created order goes to
 * onOrderGenerated and its trade id to loadPayData, so payment data is fetched only after an order
 * exists.
 */
package com.calverex.paymodule.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.DecimalCalculator;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.GenerateOrderBean;
import com.calverex.paymodule.view.PayView;

import java.util.ArrayList;
import java.util.List;

public class SettlePresenter extends BasePresenter<PayView> {
    /**
     * Both lists are null until splitCoupons first runs; each call replaces them with new lists.
     */
    public List<SettleBean.CouponBean> usableCoupons;
    public List<SettleBean.CouponBean> unusableCoupons;

    public SettlePresenter(PayView view){
        super(view);
    }

    /**
     * 根据结算列表状态更新界面
     * @param bean
     */
    public void checkSettleState(SettleBean bean){
        // An empty usable list wins even when invalid items exist; otherwise any invalid item
        // gives the partial state, and only a list without invalid items binds normally. Example:
        // 0 usable and 2 invalid calls showAllInvalid.
        SettleBean.ListBean listBean = bean.getList();
        if (listBean.getUse().size() == 0){
            view.showAllInvalid();
        }else if (listBean.getInvalid().size() > 0){
            view.showSomeInvalid();
        }else {
            view.bindSettle();
        }
    }

    /**
     * 结算逻辑处理
     * @param type
     * @param settleBean
     * @param inputCash
     * @param deliveryCompany
     * @param deliveryMode
     * @param isDaiJinCheck
     */
    public void submitOrder(String addressId, String type, SettleBean settleBean, List<EditText> inputCash, String deliveryCompany, String deliveryMode, String remark, boolean isDaiJinCheck, List<SettleBean.ListBean.UseBean> installList){
        // 现金
        String cash = "";
        // Only the first EditText is read; a null or empty list sends cash as "".
        if (inputCash != null && inputCash.size() > 0){
            cash = inputCash.get(0).getText().toString();
        }

        // 需要转化为字符串
        String isGo = "0";
        // The checkbox state is sent as the string "1" or "0".
        if (isDaiJinCheck){
            isGo = "1";
        }

        // 类型112走简单下单
        if ("112".equals(type)) {
            // The simple path uses the passed addressId and ignores settleBean, delivery and
            // installment arguments, so none of the later checks apply.
            createSimpleOrder(addressId, cash, remark, isGo);
        } else {
            // 订单结算
            StringBuilder listIds = new StringBuilder();
            // All usable item ids are joined regardless of selection, then the trailing comma is
            // removed.
            for (List<SettleBean.ListBean.UseBean> ls : settleBean.getList().getUse()){
                for (SettleBean.ListBean.UseBean useBean : ls){
                    listIds.append(useBean.getId());
                    listIds.append(",");
                }
            }
            listIds.deleteCharAt(listIds.length() - 1);

            // 分期的id
            StringBuilder installIds = new StringBuilder();
            // Only items marked isInstalled are joined; with none, installIds stays empty.
            for (SettleBean.ListBean.UseBean useBean : installList){
                if (useBean.isInstalled()){
                    installIds.append(useBean.getId());
                    installIds.append(",");
                }
            }
            // Trims the trailing comma when ids exist; an empty builder is left alone, so no
            // installments sends "".
            if (installIds.length() > 1) {
                installIds.deleteCharAt(installIds.length() - 1);
            }

            // 获取第一个地址
            List<SettleBean.AddressBean> list = settleBean.getAddress();
            // Each missing value toasts a message and calls showMissingPicker with 1 for address,
            // 2 for delivery mode or 3 for company, returning before any request.
            if (list == null || list.size() == 0){
                ToastUtils.showLong(App.getStringById(R.string.car_input_receive_info));
                view.showMissingPicker(1);
                return;
            }
            // On this path the passed addressId is replaced by the first address in the settlement
            // response.
            addressId = settleBean.getAddress().get(0).getId();

            // 判断是否选择物流方式与货运公司
            if (TextUtils.isEmpty(deliveryMode)){
                ToastUtils.showLong(App.getStringById(R.string.car_please_istribution_mode_sel));
                view.showMissingPicker(2);
                return;
            }

            if (TextUtils.isEmpty(deliveryCompany)) {
                ToastUtils.showLong(App.getStringById(R.string.car_please_istribution_company_sel));
                view.showMissingPicker(3);
                return;
            }

            // onBusy runs only after all checks pass, so an early return never reaches it.
            view.onBusy();

            // Success hands the order to the view, then fetches payment data; failure calls
            // onOrderFailed without the message.
            PayModel.getInstance().createOrder(listIds, addressId, cash, deliveryCompany, deliveryMode, remark, isGo, installIds.toString(), new ResultCallback<GenerateOrderBean>() {
                @Override
                public void onSuccess(BaseBean<GenerateOrderBean> bean) {
                    view.onOrderGenerated(bean);
                    String tradeId = bean.getResult().getTradeId();

                    // 支付订单
                    loadPayData(tradeId);
                }

                @Override
                public void onFailure(String message, int code) {
                    view.onOrderFailed();
                }
            });
        }
    }

    /**
     * 更新分期数据
     * @param bean 用以获取分期配置
     * @param list 已选分期列表
     */
    public void updateInstallment(SettleBean bean, List<SettleBean.ListBean.UseBean> list) {
        // 分期商品数量
        int installCount = 0;

        // 分期总金额
        String installsTotal = "0.00";
        // 分期最终结果
        String installPrices = "0.00";


        // Returns early when there is no install config. In that case the view gets no showInstallFee
        // call.
        SettleBean.InstallBean installBean = bean.getInstall();

        if (bean.getInstall() == null) return;

        // 计算总金额
        for (SettleBean.ListBean.UseBean useBean : list) {
            // Sums price times amount at 2 decimals as strings over installed items; 100.00 x 1
            // and 50.00 x 2 give 200.00 and installCount 2.
            if (useBean.isInstalled()) {
                installCount++;

                installsTotal = DecimalCalculator.add2(installsTotal, DecimalCalculator.multiply2("" + useBean.getPrice(), "" + useBean.getAmount(), 2), 2);
            }
        }

        // 计算最终总金额
        if (installCount > 0) {
            // 判断分0期条件
            boolean isZero = DecimalCalculator.greaterThan(installBean.getLowest(), installsTotal);
            // When greaterThan(lowest, total) holds, the fee is the configured min; otherwise it
            // is total times rate over 100, so 200.00 at rate 3 gives 6.00. With no installed
            // items the view still gets count 0 and "0.00".
            if (isZero) {
                installPrices = installBean.getMin();
            } else {
                // 收取手续费：总价*费率/100
                installPrices = DecimalCalculator.divide2(DecimalCalculator.multiply2(installsTotal, installBean.getRate(), 2), "100", 2);
            }
        }

        // 更新分期金额
        view.showInstallFee(installCount, installPrices);
    }


    /**
     * 类型112时下单
     * @param addressId
     */
    private void createSimpleOrder(String addressId, String cash, String desc, String isGo){
        // Busy is set before the pre-order request; the outcome follows the same path as the full
        // order.
        view.onBusy();

        PayModel.getInstance().fetchPreOrder(addressId, cash, desc, isGo, new ResultCallback<GenerateOrderBean>() {
            @Override
            public void onSuccess(BaseBean<GenerateOrderBean> bean) {
                view.onOrderGenerated(bean);
                String tradeId = bean.getResult().getTradeId();

                // 支付订单
                loadPayData(tradeId);
            }

            @Override
            public void onFailure(String message, int code) {
                view.onOrderFailed();
            }
        });
    }

    /**
     * 加载实际支付信息
     * @param tradeId
     */
    private void loadPayData(String tradeId){
        // No busy call here since order creation already set it; payment data goes to the generic
        // onSuccess and onFailure.
        PayModel.getInstance().fetchPaymentOrders(tradeId, new ResultCallback<PayDataBean>() {
            @Override
            public void onSuccess(BaseBean<PayDataBean> bean) {
                view.onSuccess(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                view.onFailure(message, code);
            }
        });
    }

    /**
     * 将所有优惠券分块
     * @param couponBeans
     */
    public void splitCoupons(List<SettleBean.CouponBean> couponBeans){
        // 分块
        usableCoupons = new ArrayList<>();
        unusableCoupons = new ArrayList<>();

        if (couponBeans != null) {
            for (SettleBean.CouponBean bean : couponBeans) {
                // Only state 1 counts as usable; any other state goes to the unusable list.
                if (bean.getState() == 1) {
                    usableCoupons.add(bean);
                } else {
                    unusableCoupons.add(bean);
                }
            }

            // showCoupons is skipped when couponBeans is null, though both lists are still reset to
            // empty.
            view.showCoupons();
        }
    }
}
