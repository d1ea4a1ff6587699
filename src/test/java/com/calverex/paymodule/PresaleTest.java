/*
 * Buys a pre-sale SKU straight from its details screen and follows it through the confirm screen
 * to the cashier. The confirm screen shows the deposit and the final price separately and charges
 * only the deposit plus freight. The placed order carries both prices inside a JSON string field.
 */
package com.calverex.paymodule;

import android.content.Intent;
import android.view.View;

import com.calverex.goodsmodule.view.GoodsDetailsActivity;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.view.ConfirmOrderActivity;
import com.calverex.paymodule.view.PayConfirmActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying the pre-sale SKU 321 (259.00, final price 209.00) now from its details: the confirm
 * screen asks for the 50.00 deposit, and the order placed waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {

    @Test
    public void buyingAPresaleNowOrdersItsDeposit() throws Exception {
        MallServer mall = logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", "321");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // Waits until the bottom bar is visible before using its buttons.
        Wait.until(() -> details.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.tv_add_car).performClick();
        Wait.until(() -> popup() != null);
        // Confirms the spec popup as it opens, keeping its default choice.
        popup().findViewById(R.id.confirm_tv).performClick();

        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        View order = laidOut(confirm.findViewById(R.id.rv));
        assertEquals("¥50.00", text(order, R.id.tv_earn_money));
        assertEquals("¥209.00", text(order, R.id.tv_tail_money));
        // Only the 50.00 deposit is charged at confirm, not the 259.00 price.
        assertEquals("50.00", text(confirm, R.id.tv_price));
        order.findViewById(R.id.tv_logistics).performClick();
        pick("快递配送");
        pick("顺丰快递");
        // 50.00 + 12.00 freight for the same delivery picks used in the cart order test.
        assertEquals("62.00", text(confirm, R.id.tv_price));

        confirm.findViewById(R.id.tv_submit).performClick();
        PayConfirmActivity cashier = open(PayConfirmActivity.class);
        assertEquals("¥62.00", text(cashier, R.id.cashier_desk_price_tv));
        JsonObject placed = entry(mall, "orders", "tradeId", tradeId(cashier));
        assertEquals("110", placed.get("status").getAsString());
        assertEquals("presell", placed.get("type").getAsString());
        // "ext" holds its JSON as a string, so it is parsed a second time.
        JsonObject ext = new JsonParser().parse(placed.get("ext").getAsString()).getAsJsonObject();
        assertEquals("50.00", ext.get("depositPrice").getAsString());
        assertEquals("209.00", ext.get("finalPrice").getAsString());
        // Buying now leaves the account's cart empty.
        assertTrue(cartRows(mall).size() == 0);
    }
}
