/*
 * Opens the parts screen through its ARouter route with an order id and the isNew flag, selects
 * parts, confirms the popup and checks where the mall stored them. With isNew true the selection
 * lands in the account's cart; with isNew false it lands in pay.purchaseCarts, keyed by ACCOUNT.
 * Each test calls home() before navigating to the route.
 */
package com.calverex.goodsmodule;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.goodsmodule.view.PartsActivity;
import com.calverex.mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An order's parts to the cart, opened by its route as the order details open it.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    @Test
    public void selectedPartsInStockGoToTheCart() {
        home();
        ARouter.getInstance().build("/goods/parts").withString("id", "9001").withBoolean("isNew", true).navigation();
        PartsActivity parts = open(PartsActivity.class);
        until(() -> texts(root(parts)).contains("吸顶灯遥控器"));
        assertTrue(texts(root(parts)).contains("水晶吸顶灯"));
        parts.findViewById(R.id.tv_select_all).performClick();
        // Select-all picks both parts of this order, so the count label reports two.
        assertEquals("已选2件", ((TextView) parts.findViewById(R.id.tv_count)).getText().toString());
        parts.findViewById(R.id.tv_add_car).performClick();
        // Adding to the cart first shows a popup listing the selected parts, and the cart is
        // checked only after the popup's submit button is pressed.
        assertTrue(texts(popup()).contains("吸顶灯LED光源板"));
        popup().findViewById(R.id.tv_submit).performClick();
        // Two parts were selected, yet the cart ends up with a single entry, sku 401, and the
        // screen's cart label then shows one.
        until(() -> cart(mall).size() == 1);
        assertEquals("401", cart(mall).get(0).getAsJsonObject().get("skuId").getAsString());
        until(() -> texts(root(parts)).contains("购物车(1)"));
    }

    @Test
    public void partsPickedFromATraditionalOrderGoToThePurchaseCart() {
        home();
        ARouter.getInstance().build("/goods/parts").withString("id", "6101").withBoolean("isNew", false).navigation();
        PartsActivity parts = open(PartsActivity.class);
        until(() -> texts(root(parts)).contains("灯带电源"));
        // Each part is toggled by the iv_sel of its own row, and after the first toggle the count
        // reads one selected.
        row(root(parts), "吸顶灯LED光源板").findViewById(R.id.iv_sel).performClick();
        assertEquals("已选1件", ((TextView) parts.findViewById(R.id.tv_count)).getText().toString());
        row(root(parts), "灯带电源").findViewById(R.id.iv_sel).performClick();
        parts.findViewById(R.id.tv_add_car).performClick();
        popup().findViewById(R.id.tv_submit).performClick();
        until(() -> texts(root(parts)).contains("购物车(2)"));
        // The purchase cart is compared as whole JSON text, so the entry order (401 then 404), the
        // id field and the amount of 1 on each must all match exactly.
        assertEquals("[{\"id\":\"401\",\"amount\":1},{\"id\":\"404\",\"amount\":1}]",
                mall.db.getAsJsonObject("pay").getAsJsonObject("purchaseCarts").get(ACCOUNT).toString());
    }
}
