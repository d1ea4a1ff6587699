/*
 * Drives the cashier for one seeded unpaid order through each payment way, then checks the order
 * status and the wallet in the mall's state. Each test opens the cashier the way the order screens
 * do. It first fetches the trade's payment data through the payment model, then routes to the
 * cashier with that data, and open() asserts that the started screen is the cashier. Balance
 * payment goes through a pay password dialog. WeChat's answer is delivered by hand because its app
 * is absent.
 */
package com.calverex.paymodule;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.widget.PayPasswordDialog;
import com.calverex.customer.wxapi.WXPayEntryActivity;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.view.PayConfirmActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cashier, for the seeded unpaid order 9001 (trade T9001, 299.00).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    /** The cashier as the order screens open it, with the trade's payment data. */
    private PayConfirmActivity cashier(String tradeId) {
        // The fetch answers on a callback, so the result is passed out through an AtomicReference
        // and polled until it is set.
        AtomicReference<PayDataBean> data = new AtomicReference<>();
        PayModel.getInstance().fetchPaymentOrders(tradeId, new ResultCallback<PayDataBean>() {
            @Override
            public void onSuccess(BaseBean<PayDataBean> result) {
                data.set(result.getResult());
            }
        });
        Wait.until(() -> data.get() != null);
        // These are the extras the order screens pass; tradeId() later reads the trade back from
        // the "data" extra.
        ARouter.getInstance().build("/car/pay").withBoolean("refresh_num", true).withBoolean("from_order", true)
                .withSerializable("data", data.get()).withBoolean("from_tradition", false)
                .withBoolean("from_details", true).navigation();
        return open(PayConfirmActivity.class);
    }

    /**
     * Status of the seeded order 9001, read fresh from the mall on each call.
     */
    private String status() {
        return entry(mall, "orders", "id", "9001").get("status").getAsString();
    }

    /**
     * Chooses the payment way by its row id and then confirms, so the two clicks must come in this
     * order.
     */
    private void payWith(PayConfirmActivity cashier, int way) {
        cashier.findViewById(way).performClick();
        cashier.findViewById(R.id.cashier_desk_confirm_tv).performClick();
    }

    private void enter(PayPasswordDialog dialog, String password) {
        ((EditText) dialog.findViewById(com.calverex.common.R.id.et_pass)).setText(password);
    }

    @Test
    public void theBalancePaysWithThePayPassword() {
        PayConfirmActivity cashier = cashier("T9001");
        payWith(cashier, R.id.cashier_desk_balance_rl);
        PayPasswordDialog dialog = (PayPasswordDialog) ShadowDialog.getLatestDialog();
        enter(dialog, "123456");
        // A wrong password shows the dialog's error tip and changes nothing: the status stays 100
        // and the balance stays 1280.00.
        Wait.until(() -> dialog.errorTip.getVisibility() == View.VISIBLE);
        assertEquals("100", status());
        assertEquals("1280.00", balance(mall));

        enter(dialog, "666666");
        Wait.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("300", status());
        // 1280.00 - 299.00 = 981.00 is left in the balance.
        assertEquals("981.00", balance(mall));
        // Advances the main looper three seconds so that the cashier's delayed close can run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void theBalanceMustCoverTheOrder() {
        // Cuts the wallet to 100.00, below the 299.00 order, before the cashier opens.
        mall.db.getAsJsonObject("wallets").getAsJsonObject(ACCOUNT).addProperty("activeFee", "100.00");
        PayConfirmActivity cashier = cashier("T9001");
        payWith(cashier, R.id.cashier_desk_balance_rl);
        enter((PayPasswordDialog) ShadowDialog.getLatestDialog(), "666666");
        Wait.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused payment leaves both the order status and the 100.00 unchanged.
        assertEquals("100", status());
        assertEquals("100.00", balance(mall));
    }

    @Test
    public void anOfflinePaymentWaitsForConfirmation() {
        PayConfirmActivity cashier = cashier("T9001");
        payWith(cashier, R.id.cashier_desk_offline_rl);
        // Offline payment closes the cashier without a password dialog and moves the order to
        // status 200.
        Wait.until(cashier::isFinishing);
        assertEquals("200", status());
        assertEquals("线下支付", entry(mall, "orders", "id", "9001").get("paymentType").getAsString());
    }

    @Test
    public void alipayAnswersUnpaid() {
        PayConfirmActivity cashier = cashier("T9001");
        payWith(cashier, R.id.cashier_desk_zfb_rl);
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100", status());
        // After the failure toast the order stays at 100 and the cashier is not finishing.
        assertFalse(cashier.isFinishing());
    }

    /** WeChat isn't on the phone; its answer, which only a test delivers, shows the success. */
    @Test
    public void weChatPaysOnlyWhenItAnswers() {
        PayConfirmActivity cashier = cashier("T9001");
        payWith(cashier, R.id.cashier_desk_wechat_rl);
        Wait.until(() -> "请先安装微信应用".equals(ShadowToast.getTextOfLatestToast()));

        // Builds the answer WeChat would send: a successful PayResp packed into a bundle and
        // addressed to the app's WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = cashier.getPackageName();
        args.targetClassName = cashier.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // Sending only starts the entry activity; the test then builds that activity from the
        // intent it started.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // WeChat marks what it sends with its token
        Robolectric.buildActivity(WXPayEntryActivity.class,
                next().putExtra("wx_token_key", "com.tencent.mm.openapi.token")).create();
        // The success toast comes from the entry activity once it handles the delivered answer.
        Wait.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // the mall hears of it from WeChat itself, not from the app
        assertEquals("100", status());
    }
}
