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

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P1, the mall cart, as the home screen's cart tab shows it: two brands, and a row whose goods
 * ran out of stock.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private MallServer mall;
    private View cart;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        cart(mall, "c1:101:1", "c2:102:2", "c3:103:1", "c4:104:1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.calverex.customer.R.id.tab_car).performClick();
        cart = home.findViewById(com.calverex.customer.R.id.fl_content);
        Wait.until(() -> texts(laidOut(cart)).contains("北欧客厅吊灯"));
    }

    private void confirmTips() {
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightView.performClick();
    }

    @Test
    public void chosenRowsAreTotalledAndSettled() {
        inRow(cart, "水晶吸顶灯", R.id.iv_sel).performClick();
        inRow(cart, "LED筒灯", R.id.iv_sel).performClick();
        assertEquals("370.00", text(cart, R.id.tv_total_price));
        assertEquals("去结算(2)", text(cart, R.id.tv_settle));

        cart.findViewById(R.id.tv_settle).performClick();
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        String shown = texts(laidOut(confirm.findViewById(R.id.rv)));
        assertTrue(shown.contains("水晶吸顶灯") && shown.contains("LED筒灯") && !shown.contains("北欧客厅吊灯"));
        assertTrue(shown.contains("商品金额\n¥370.00"));
    }

    @Test
    public void selectAllTakesOnlyTheRowsThatCanBeBought() {
        cart.findViewById(R.id.tv_all).performClick();
        assertEquals("1050.00", text(cart, R.id.tv_total_price));
        assertEquals("去结算(3)", text(cart, R.id.tv_settle));
        assertFalse(inRow(cart, "护眼台灯", R.id.iv_sel).isSelected());

        cart.findViewById(R.id.tv_all).performClick();
        assertEquals("0.00", text(cart, R.id.tv_total_price));
    }

    @Test
    public void aBrandIsChosenAndDroppedAsAWhole() {
        inRow(cart, "北欧客厅吊灯", R.id.iv_sel).performClick();
        inRow(cart, "LED筒灯", R.id.iv_sel).performClick();
        View brand = row(cart, "欧普照明").findViewById(R.id.tv_brand);
        brand.performClick();
        assertEquals("1050.00", text(cart, R.id.tv_total_price));
        laidOut(cart);
        brand.performClick();
        assertEquals("680.00", text(cart, R.id.tv_total_price));
        assertEquals("去结算(1)", text(cart, R.id.tv_settle));
    }

    @Test
    public void amountsAreStoredUpToThePurchaseLimit() {
        inRow(cart, "北欧客厅吊灯", R.id.iv_sel).performClick();
        View more = ((ViewGroup) inRow(cart, "北欧客厅吊灯", R.id.tv_ammount)).getChildAt(2);
        for (int amount = 2; amount <= 5; amount++) {
            more.performClick();
            int stored = amount;
            Wait.until(() -> cartRows(mall).get(2).getAsJsonObject().get("amount").getAsInt() == stored);
            Wait.until(() -> text(cart, R.id.tv_total_price).equals(680 * stored + ".00"));
        }
        // 5 is the goods' purchase limit: the cart asks for no more
        more.performClick();
        Wait.until(() -> true);
        assertEquals(5, cartRows(mall).get(2).getAsJsonObject().get("amount").getAsInt());
        assertEquals("3400.00", text(cart, R.id.tv_total_price));
    }

    @Test
    public void rowsAreDeletedAndMovedToFavourites() {
        inRow(cart, "LED筒灯", R.id.tv_del).performClick();
        confirmTips();
        Wait.until(() -> cartRows(mall).size() == 3);
        Wait.until(() -> !texts(laidOut(cart.findViewById(R.id.rv))).contains("LED筒灯"));

        inRow(cart, "水晶吸顶灯", R.id.tv_collect).performClick();
        Wait.until(() -> mall.db.getAsJsonObject("person").getAsJsonObject(ACCOUNT).getAsJsonArray("favorites").toString().contains("\"101\""));
    }
}
