/*
 * Drives the cart-to-order flow through real screens against the shared in-process mall. setUp
 * seeds three cart rows, ticks two of them on the home screen's cart tab and settles them, so each
 * test starts on the confirm screen. Prices are read from that screen, and the order, cart,
 * subsidy and coupon that result are then checked in the mall's state.
 */
package com.calverex.paymodule;

import android.view.View;

import com.calverex.customer.view.HomeActivity;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.view.ConfirmOrderActivity;
import com.calverex.paymodule.view.PayConfirmActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Confirming the order of two cart rows (199.00 + 2 x 209.00): delivery, coupon and the
 * subsidy (10 % of the order, at most the 58.00 the account has), then the order and the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    private MallServer mall;
    private ConfirmOrderActivity confirm;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        // Three rows are seeded but only two get ticked below, so the SKU 331 row is the one left
        // in the cart after ordering.
        cart(mall, "c1:301:1", "c2:302:2", "c3:331:1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View cart = cartTab(home);
        inRow(cart, "规格：暖白光", R.id.iv_sel).performClick();
        inRow(cart, "规格：正白光", R.id.iv_sel).performClick();
        cart.findViewById(R.id.tv_settle).performClick();
        confirm = open(ConfirmOrderActivity.class);
    }

    /**
     * Measures and lays out the order list on every read, because its rows only exist after layout
     * and they change as delivery and coupon are picked.
     */
    private View order() {
        return laidOut(confirm.findViewById(R.id.rv));
    }

    @Test
    public void theOrderIsPricedAsShownAndLeavesTheCart() {
        // Before delivery and coupon the price is 617.00 less the 58.00 subsidy, which is capped
        // because 10 % would be 61.70.
        assertEquals("559.00", text(confirm, R.id.tv_price));
        order().findViewById(R.id.tv_logistics).performClick();
        pick("快递配送");
        pick("顺丰快递");
        order().findViewById(R.id.tv_discount_price).performClick();
        Wait.until(() -> popup() != null);
        View coupons = popup();
        inRow(coupons, "全场通用券", R.id.rl).performClick();
        coupons.findViewById(R.id.tv_confirm).performClick();
        // 617.00 + 12.00 freight - 20.00 coupon, less the 58.00 subsidy (10 % would be 60.90)
        assertEquals("551.00", text(confirm, R.id.tv_price));
        // The freight line is matched as its label and amount texts, one a line, as texts() joins
        // them.
        assertTrue(texts(order()).contains("运费\n+¥12.00"));

        confirm.findViewById(R.id.tv_submit).performClick();
        PayConfirmActivity cashier = open(PayConfirmActivity.class);
        assertEquals("¥551.00", text(cashier, R.id.cashier_desk_price_tv));
        JsonObject order = entry(mall, "orders", "tradeId", tradeId(cashier));
        assertEquals("100", order.get("status").getAsString());
        assertEquals("551.00", order.get("totalFee").getAsString());
        assertEquals("58.00", order.get("subsidyFee").getAsString());
        assertEquals(2, order.getAsJsonArray("items").size());
        // Three rows less the two ordered leaves one.
        assertEquals(1, cartRows(mall).size());
        assertEquals("0.00", mall.account(ACCOUNT).get("subsidy").getAsString());
        // Checks that the account's first coupon entry is tabbed used after ordering with a
        // coupon.
        assertEquals("used", mall.db.getAsJsonObject("person").getAsJsonObject(ACCOUNT).getAsJsonArray("coupons")
                .get(0).getAsJsonObject().get("tab").getAsString());
    }

    @Test
    public void anOrderNeedsItsDelivery() {
        // The order count before submitting, so a refused submit can be shown to add no order.
        int orders = mall.db.getAsJsonArray("orders").size();
        confirm.findViewById(R.id.tv_submit).performClick();
        Wait.until(() -> "请选择配送方式".equals(ShadowToast.getTextOfLatestToast()));
        // the delivery picker opens for it
        Wait.until(() -> popup() != null && texts(popup()).contains("快递配送"));
        assertEquals(orders, mall.db.getAsJsonArray("orders").size());
    }
}
