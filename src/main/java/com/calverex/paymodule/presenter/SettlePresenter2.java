/*
 * Presenter for the purchase settlement screen. It picks the screen state from the settle data,
 * computes the install fee from the installed items, and creates the purchase order. A created
 * order triggers a second request for its payment data. So after progress the view sees either pay
 * data or an error from one of the two steps. Requests go through the PayModel singleton and
 * report to PurchaseSettleView2.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.DecimalCalculator;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.GeneratePurchaseOrderBean;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;
import com.calverex.paymodule.view.purchase.PurchaseSettleView2;

import java.util.List;

/**
 * 结算界面
 */
public class SettlePresenter2 extends BasePresenter<PurchaseSettleView2> {


    public SettlePresenter2(PurchaseSettleView2 view) {
        super(view);
    }

    /**
     * 校验结算信息
     */
    public void checkSettleState(PurchaseSettleBean data) {
        // An empty selection wins over invalid items: with no usable goods, the empty state shows
        // even if invalid ones exist.
        PurchaseSettleBean.ListBean list = data.getList();
        // 未选择商品
        if (list.getUse().size() == 0) {
            view.showEmpty();
        } else if (list.getInvalid().size() > 0) {// 存在失效商品
            view.showInvalid();
        } else {
            view.showNormal();
        }
    }


    /**
     * 生成采购单
     *
     * @param items         选择的商品
     * @param address       地址
     * @param ship          配送方式
     * @param remark        备注
     * @param balanceEnable 是否选择了余额支付
     */
    public void generatePurchaseOrder(List<PurchaseSettleBean.ListBean.UseBean> items,
                                      AddressBean.ListBean address,
                                      PurchaseSettleBean.ShipBean ship,
                                      String remark,
                                      boolean balanceEnable) {
        // 必须选择地址
        if (address == null) {
            ToastUtils.showLong("请选择收货地址");
            return;
        }

        String addressId = address.getId();

        // 商品id
        StringBuilder ids = new StringBuilder();
        StringBuilder installIds = new StringBuilder();
        // Example: items 5 and 8 with only 8 installed give ids "5,8," and installIds "8,". The
        // trailing commas are cut below.
        for (PurchaseSettleBean.ListBean.UseBean item : items) {
            ids.append(item.getId()).append(",");
            if (item.isInstalled()) {
                installIds.append(item.getId()).append(",");
            }
        }
        ids.deleteCharAt(ids.length() - 1);
        // installIds stays empty when no item is installed, so it is trimmed only when it holds
        // something.
        if (installIds.length() > 1) {
            installIds.deleteCharAt(installIds.length() - 1);
        }

        String balance = "";
        // The balance choice goes to the server as the string "1" or "0".
        if (balanceEnable) {
            balance = "1";
        } else {
            balance = "0";
        }

        // 生成订单
        view.showProgress();
        PayModel.getInstance().createPurchaseOrder(ids.toString(), addressId, "2"
                , "", remark, balance, installIds.toString(), new ResultCallback<GeneratePurchaseOrderBean>() {
                    @Override
                    public void onSuccess(BaseBean<GeneratePurchaseOrderBean> bean) {
                        // The event is posted before the payment data is fetched, so listeners
                        // learn of the order even if that fetch fails.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(50));
                        loadPayData(bean.getResult().getTradeId());
                    }

                    @Override
                    public void onFailure(String msg, int type) {
                        view.showError(msg, type);
                    }
                });
    }


    /**
     * 加载支付数据
     */
    private void loadPayData(String tradeId) {
        PayModel.getInstance().fetchPaymentOrders(tradeId,
                new ResultCallback<PayDataBean>() {
                    @Override
                    public void onSuccess(BaseBean<PayDataBean> bean) {
                        view.showPayData(bean);
                    }

                    @Override
                    public void onFailure(String msg, int type) {
                        view.showError(msg, type);
                    }
                });
    }

    /**
     * Shows the install count and fee for the installed items. When value has no install config,
     * the view is not updated at all.
     */
    public void updateInstallFee(PurchaseSettleBean value, List<PurchaseSettleBean.ListBean.UseBean> useBeans) {
        int installedNum = 0;
        String amount = "0.00";
        SettleBean.InstallBean installRate = value.getInstall();
        if (value.getInstall() != null) {
            for (PurchaseSettleBean.ListBean.UseBean useBean : useBeans) {
                if (useBean.isInstalled()) {
                    installedNum++;
                    // Sums price times amount over the installed items, each product rounded to 2
                    // decimals.
                    amount = DecimalCalculator.add2(amount, DecimalCalculator.multiply2(
                            "" + useBean.getPrice(), "" + useBean.getAmount(), 2), 2);
                }
            }
            String installFee = "0.00";
            // With nothing installed, the fee stays "0.00" and the count stays 0.
            if (installedNum > 0) {
                // When greaterThan finds the lowest threshold above the amount, the flat minimum
                // fee applies. Otherwise the fee is amount times rate over 100. Example: lowest
                // 100 and amount 60.00 give the minimum fee; amount 200.00 at rate 5 gives 10.00.
                if (!DecimalCalculator.greaterThan(installRate.getLowest(), amount)) {
                    installFee = DecimalCalculator.divide2(DecimalCalculator.multiply2(amount, installRate.getRate(), 2), "100", 2);
                } else {
                    installFee = installRate.getMin();
                }
            }
            view.showInstallFee(installedNum, installFee);
        }
    }
}
