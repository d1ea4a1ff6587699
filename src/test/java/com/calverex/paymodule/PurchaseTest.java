/*
 * Drives the purchase screens against the mall's purchase list, kept per account under
 * pay.purchaseCarts. Goods picked on the list screen or added from a details screen land there.
 * The purchase list screen edits amounts in it as it goes and settles chosen rows into an order in
 * traditionOrders. amountListed reads the mall directly, so each test checks what reached the mall
 * and not only what the screen shows.
 */
package com.calverex.paymodule;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.view.PayConfirmActivity;
import com.calverex.paymodule.view.purchase.PurchaseDetailActivity;
import com.calverex.paymodule.view.purchase.PurchaseListActivity;
import com.calverex.paymodule.view.purchase.PurchasePlistActivity;
import com.calverex.paymodule.view.purchase.PurchaseSettleActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The purchase goods the mine page opens at /car/purchase, their details, the purchase
 * list and its settle.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    /**
     * The amount listed for a goods id, or 0 when there are no purchase carts or no row with that
     * id.
     */
    private int amountListed(String id) {
        JsonObject carts = mall.db.getAsJsonObject("pay").getAsJsonObject("purchaseCarts");
        // A null carts object is walked as an empty array, so a list that was never made reads as
        // 0.
        for (JsonElement row : carts == null ? new JsonArray() : carts.getAsJsonArray(ACCOUNT)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject().get("amount").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void chosenGoodsInStockGoIntoTheList() {
        ARouter.getInstance().build("/car/purchase").navigation();
        PurchaseListActivity screen = open(PurchaseListActivity.class);
        View goods = screen.findViewById(R.id.content);
        // The rows come from a load, so the test waits until the second spec shows in the laid-out
        // list.
        Wait.until(() -> texts(laidOut(goods)).contains("规格：正白光"));
        inRow(goods, "规格：暖白光", R.id.iv_select).performClick();
        inRow(goods, "规格：正白光", R.id.iv_select).performClick();
        assertEquals("2", text(goods, R.id.tv_select_tip));
        goods.findViewById(R.id.tv_del_settle).performClick();
        // The count in the label is the single row that went in, not the two that were selected.
        Wait.until(() -> shown(goods, "进入清单(1)") != null);
        // 正白光 has no stock: only 暖白光 went in, at its minimum
        assertEquals(2, amountListed("201"));
        assertEquals(0, amountListed("202"));
    }

    @Test
    public void aSpecAndAmountAreAddedFromTheDetails() {
        ARouter.getInstance().build("/purchase/details").withString("id", "203").navigation();
        PurchaseDetailActivity screen = open(PurchaseDetailActivity.class);
        Wait.until(() -> texts(laidOut(screen.getWindow().getDecorView())).contains("10件起批"));
        screen.findViewById(R.id.tv_add_car).performClick();
        Wait.until(() -> popup() != null);
        ViewGroup amount = laidOut(popup()).findViewById(R.id.commodity_details_ammount);
        // The amount widget's third child, clicked twice, takes the amount from 10 to 12, as the
        // sheet's 共12件 then shows.
        amount.getChildAt(2).performClick();
        amount.getChildAt(2).performClick();
        popup().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> popup() != null && texts(popup()).contains("共12件"));
        // 12 at 28.00 each gives 336.00.
        assertTrue(texts(popup()).contains("¥ 336.00"));
        popup().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> amountListed("203") == 12);
        Wait.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The purchase list an order screen opens with the goods to buy again, and its settle. */
    @Test
    public void theListSettlesIntoAPurchaseOrder() {
        // Seeds the account's purchase list directly; rows is the array handed to the mall, and it
        // is read again at the end.
        JsonArray rows = new JsonParser().parse("[{id: '201', amount: 4}, {id: '203', amount: 10}]").getAsJsonArray();
        JsonObject carts = new JsonObject();
        carts.add(ACCOUNT, rows);
        mall.db.getAsJsonObject("pay").add("purchaseCarts", carts);
        ARouter.getInstance().build("/car/purchaselist")
                .withSerializable("ids", new ArrayList<>(Collections.singletonList("201"))).navigation();
        PurchasePlistActivity list = open(PurchasePlistActivity.class);
        Wait.until(() -> list.findViewById(R.id.rv) != null && texts(laidOut(list.findViewById(R.id.rv))).contains("防眩筒灯"));
        View rv = list.findViewById(R.id.rv);
        assertTrue(inRow(rv, "方形吸顶灯", R.id.iv_select).isSelected());
        assertEquals("已选1件", text(list, R.id.tv_count));
        // The label and the amount are separate views joined here: 4 of 201 make 600.00, which is
        // 150.00 each.
        assertEquals("合计：¥600.00", text(list, R.id.tv) + text(list, R.id.tv_total_price));

        ViewGroup amount = (ViewGroup) inRow(rv, "防眩筒灯", R.id.ammout);
        amount.getChildAt(2).performClick();
        // Raising the amount in the list writes through to the mall, which the next line checks.
        Wait.until(() -> texts(amount).contains("11"));
        assertEquals(11, amountListed("203"));
        inRow(rv, "防眩筒灯", R.id.iv_select).performClick();
        // With 203 selected too: 600.00 + 11 x 28.00 = 908.00.
        assertEquals("908.00", text(list, R.id.tv_total_price));

        list.findViewById(R.id.tv_del_settle).performClick();
        PurchaseSettleActivity settle = open(PurchaseSettleActivity.class);
        // 908.00, less the 58.00 subsidy the account has (10 % would be 90.80)
        assertEquals("850.00", text(settle, R.id.tv_total_price));
        settle.findViewById(R.id.tv_submit).performClick();
        PayConfirmActivity cashier = open(PayConfirmActivity.class);
        assertEquals("¥850.00", text(cashier, R.id.cashier_desk_price_tv));
        // Purchase orders go to traditionOrders, not to orders.
        JsonObject order = entry(mall, "traditionOrders", "tradeId", tradeId(cashier));
        assertEquals("200", order.get("status").getAsString());
        assertEquals("58.00", order.get("subsidyFee").getAsString());
        assertEquals(2, order.getAsJsonArray("items").size());
        // Settling removed both rows from the array the mall holds, which is the one seeded above.
        assertEquals(0, rows.size());
    }
}
