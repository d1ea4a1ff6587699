/*
 * Tests the home screen's cart tab against carts seeded on the mall server. It covers row and
 * brand selection and the totals they give, settling into order confirmation, amount limits,
 * deletion, moving rows to favourites, and whether rows keep their state when the list binds them
 * again. setUp seeds four cart rows, empties the stock of sku 311 so its row can never be chosen,
 * and opens a fresh home screen whose cart tab each test works on. Tests that need other rows seed
 * them and open their own home screen.
 */
package com.calverex.paymodule;

import android.view.View;
import android.view.ViewGroup;

import com.calverex.common.widget.dialog.TipsDialog;
import com.calverex.customer.view.HomeActivity;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.view.ConfirmOrderActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mall cart, as the home screen's cart tab shows it: two brands, the ceiling lamp in two
 * colours (正白光 limited to 3), and a pendant that ran out of stock.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Rows are found by the text they show, and these two spec lines tell the ceiling lamp's two
     * colours apart.
     */
    private static final String WARM = "规格：暖白光", COLD = "规格：正白光";

    private MallServer mall;
    private View cart;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        // The c2 row for sku 302 is seeded with an amount of 2, so a single tap in the limit test
        // reaches 3.
        cart(mall, "c1:301:1", "c2:302:2", "c3:331:1", "c4:311:1");
        sku(mall, "311").addProperty("stock", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        cart = cartTab(home);
    }

    private String total() {
        return text(cart, R.id.tv_total_price);
    }

    @Test
    public void chosenRowsAreTotalledAndSettled() {
        // With both colours chosen, 617.00 is one warm-white unit plus two cold-white units; with
        // 627.00 for three cold-white units in the limit test, that is 199.00 + 2 × 209.00.
        inRow(cart, WARM, R.id.iv_sel).performClick();
        inRow(cart, COLD, R.id.iv_sel).performClick();
        assertEquals("617.00", total());
        assertEquals("去结算(2)", text(cart, R.id.tv_settle));

        cart.findViewById(R.id.tv_settle).performClick();
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        // The confirm screen must list only the two chosen specs and the same goods amount; the
        // unchosen floor lamp must not appear.
        String shown = texts(laidOut(confirm.findViewById(R.id.rv)));
        assertTrue(shown.contains("型号:暖白光") && shown.contains("型号:正白光") && !shown.contains("北欧落地灯"));
        assertTrue(shown.contains("商品金额\n¥617.00"));
    }

    @Test
    public void selectAllTakesOnlyTheRowsThatCanBeBought() {
        // Select all takes the three rows in stock, 617.00 + 399.00 = 1016.00, and skips the
        // out-of-stock pendant; a second tap clears every choice back to 0.00.
        cart.findViewById(R.id.tv_all).performClick();
        assertEquals("1016.00", total());
        assertEquals("去结算(3)", text(cart, R.id.tv_settle));
        assertFalse(inRow(cart, "水晶客厅吊灯", R.id.iv_sel).isSelected());

        cart.findViewById(R.id.tv_all).performClick();
        assertEquals("0.00", total());
    }

    @Test
    public void aBrandIsChosenAndDroppedAsAWhole() {
        // With the floor lamp and the cold-white row chosen, the first brand tap chooses the rest
        // of that brand's rows, reaching 1016.00; the second tap drops the whole brand, leaving
        // only the floor lamp's 399.00 from the other brand.
        inRow(cart, "北欧落地灯", R.id.iv_sel).performClick();
        inRow(cart, COLD, R.id.iv_sel).performClick();
        View brand = row(cart, "欧普照明").findViewById(R.id.tv_brand);
        brand.performClick();
        assertEquals("1016.00", total());
        laidOut(cart);
        brand.performClick();
        assertEquals("399.00", total());
        assertEquals("去结算(1)", text(cart, R.id.tv_settle));
    }

    @Test
    public void amountsAreStoredUpToThePurchaseLimit() {
        inRow(cart, COLD, R.id.iv_sel).performClick();
        View more = ((ViewGroup) inRow(cart, COLD, R.id.tv_ammount)).getChildAt(2);
        more.performClick();
        // One tap from 2 reaches the limit, and the new amount must be stored on the server as
        // well as totalled.
        Wait.until(() -> total().equals("627.00"));
        assertEquals(3, cartRows(mall).get(1).getAsJsonObject().get("amount").getAsInt());
        // 3 is the goods' purchase limit: the cart asks for no more
        more.performClick();
        // Gives the second tap's work a pass through the wait before checking that neither the
        // stored amount nor the total moved.
        Wait.until(() -> true);
        assertEquals(3, cartRows(mall).get(1).getAsJsonObject().get("amount").getAsInt());
        assertEquals("627.00", total());
    }

    @Test
    public void rowsAreDeletedAndMovedToFavourites() {
        inRow(cart, COLD, R.id.tv_del).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightView.performClick();
        // The confirm dialog's right button performs the delete; the row must leave the server,
        // going from 4 rows to 3, and also leave the laid-out list.
        Wait.until(() -> cartRows(mall).size() == 3);
        Wait.until(() -> !texts(laidOut(cart.findViewById(R.id.rv))).contains(COLD));

        // The move to favourites is checked by the warm-white row's sku id appearing in the
        // account's favorites JSON.
        inRow(cart, WARM, R.id.tv_collect).performClick();
        Wait.until(() -> mall.db.getAsJsonObject("person").getAsJsonObject(ACCOUNT).getAsJsonArray("favorites")
                .toString().contains("\"301\""));
    }

    @Test
    public void salePricesHoldWhenTheirRowsAreBoundAgain() {
        // Restocks the pendant and seeds a cart with it and sku 341, then builds a new home screen
        // so the cart loads these rows.
        sku(mall, "311").addProperty("stock", 12);
        cart(mall, "c4:311:1", "c5:341:1");
        View cart = cartTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // a tap on a brand binds its rows again
        row(cart, "雷士照明").findViewById(R.id.tv_brand).performClick();
        row(cart, "欧普照明").findViewById(R.id.tv_brand).performClick();
        assertEquals("优惠金额：¥200.00", text(row(cart, "规格：六头"), R.id.tv_discount));
        // the flash sale ends two hours on, and the row is back at its own price
        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS);
        assertEquals("¥39.00", text(row(cart, "规格：7W"), R.id.tv_price));
    }

    @Test
    public void aBrandIsChosenOnceItsRestIsChosenAfterARebind() {
        // Seeds both ceiling lamp colours and the 7W downlight, confirmed by title on the next
        // line; after the 7W row is deleted, choosing both remaining rows must mark their brand as
        // chosen.
        cart(mall, "c1:301:1", "c2:302:1", "c5:341:1");
        View cart = cartTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals("防眩LED筒灯", text(row(cart, "规格：7W"), R.id.tv_title));
        inRow(cart, WARM, R.id.iv_sel).performClick();
        // a deleted row binds the brand's other rows again
        inRow(cart, "规格：7W", R.id.tv_del).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightView.performClick();
        Wait.until(() -> !texts(laidOut(cart.findViewById(R.id.rv))).contains("规格：7W"));
        inRow(cart, COLD, R.id.iv_sel).performClick();
        assertTrue(row(cart, "欧普照明").findViewById(R.id.tv_brand).isSelected());
    }

    @Test
    public void aBrandGoesWithItsLastRow() {
        // Deleting the floor lamp, its brand's only row, must remove that brand with it, while the
        // other brand's rows, such as the cold-white one, stay listed.
        inRow(cart, "北欧落地灯", R.id.tv_del).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightView.performClick();
        Wait.until(() -> cartRows(mall).size() == 3);
        Wait.until(() -> !texts(laidOut(cart.findViewById(R.id.rv))).contains("北欧落地灯"));
        assertTrue(texts(cart).contains(COLD));
    }
}
