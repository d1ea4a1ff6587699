package com.calverex.paymodule;

import android.view.View;

import com.calverex.customer.view.HomeActivity;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.view.ConfirmOrderActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * P1, the mall cart, shown by the home screen's cart tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        cart(mall, "c1:101:1", "c2:102:2", "c3:103:1", "c4:104:1");
    }

    private View cartTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.calverex.customer.R.id.tab_car).performClick();
        View cart = home.findViewById(com.calverex.customer.R.id.fl_content);
        Wait.until(() -> texts(laidOut(cart)).contains("北欧客厅吊灯"));
        return cart;
    }

    @Test
    public void selectedRowsAreTotalledAndSettled() {
        View cart = cartTab();
        System.out.println(texts(cart));
        View sel = inRow(cart, "水晶吸顶灯", R.id.iv_sel);
        System.out.println("SEL " + sel + " " + sel.hasOnClickListeners() + " " + sel.isEnabled() + " " + sel.getTag());
        sel.performClick();
        System.out.println("AFTER " + sel.isSelected() + " " + text(cart, R.id.tv_total_price));
        inRow(cart, "LED筒灯", R.id.iv_sel).performClick();
        assertEquals("370.00", text(cart, R.id.tv_total_price));
        assertEquals("去结算(2)", text(cart, R.id.tv_settle));
        cart.findViewById(R.id.tv_settle).performClick();
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        System.out.println(texts(laidOut(confirm.getWindow().getDecorView())));
    }
}
