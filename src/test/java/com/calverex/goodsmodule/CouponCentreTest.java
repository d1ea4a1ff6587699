/*
 * Robolectric tests of GetCouponActivity, reached through the home feed's "领券中心" row. The test
 * registers itself on the default EventBus in setUp, records each EventMessage type in events, and
 * unregisters in tearDown. centre() opens a fresh centre on each call, button reads the text of a
 * coupon row's button, and stock reads a coupon's stock from mall.db. The tests check the button
 * for owned, used-up and open coupons, claiming and its effect on stock and events, and a
 * percentage formatted by locale.
 */
package com.calverex.goodsmodule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.event.EventMessage;
import com.calverex.goodsmodule.view.GetCouponActivity;
import com.calverex.goodsmodule.view.GoodsListActivity;
import com.calverex.mall.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The coupon centre opened from the home feed.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest {

    private MallServer mall;
    /**
     * Types of every EventMessage posted while this test is registered.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test instance, so it must be unregistered after each test.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getType());
    }

    private GetCouponActivity centre() {
        View feed = home().findViewById(com.calverex.customer.R.id.fl_content);
        until(() -> texts(laidOut(feed)).contains("领券中心"));
        row(feed, "领券中心").performClick();
        GetCouponActivity centre = open(GetCouponActivity.class);
        until(() -> texts(root(centre)).contains("吊灯抢光券"));
        return centre;
    }

    private static String button(GetCouponActivity centre, String coupon) {
        return ((TextView) inRow(root(centre), coupon, R.id.btn)).getText().toString();
    }

    @Test
    public void claimedCouponIsOwnedOnceAndOpensItsGoods() {
        GetCouponActivity centre = centre();
        assertEquals("立即使用", button(centre, "全场通用券"));
        assertEquals("去逛逛", button(centre, "吊灯抢光券"));
        assertEquals("立即领取", button(centre, "吸顶灯专享券"));
        inRow(root(centre), "吸顶灯专享券", R.id.btn).performClick();
        until(() -> "立即使用".equals(button(centre, "吸顶灯专享券")));
        assertTrue(hasId(person(mall, "coupons"), "11"));
        // Claiming a coupon posts an event of type 9.
        assertTrue(events.contains(9));
        // The stock is 36 after the claim. It is still 36 after the centre is opened again and the
        // goods are shown, so only claiming changes it.
        assertEquals(36, stock(11));

        GetCouponActivity again = centre();
        assertEquals("立即使用", button(again, "吸顶灯专享券"));
        inRow(root(again), "吸顶灯专享券", R.id.btn).performClick();
        // An owned coupon's button opens GoodsListActivity. Only its intent is caught here, then
        // built into the activity.
        Intent list = next();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        until(() -> texts(root(goods)).contains("现代简约吸顶灯"));
        assertFalse(texts(root(goods)).contains("水晶客厅吊灯"));
        assertEquals(36, stock(11));
    }

    @Test
    public void lastCouponGoesToTheFirstClaim() {
        GetCouponActivity centre = centre();
        // The account's first owned coupon is removed before this claim.
        person(mall, "coupons").remove(0);
        inRow(root(centre), "照明满减折扣券", R.id.btn).performClick();
        until(() -> hasId(person(mall, "coupons"), "12"));
        // This claim takes the last coupon, leaving a stock of 0.
        assertEquals(0, stock(12));
        GetCouponActivity later = centre();
        assertEquals("立即使用", button(later, "照明满减折扣券"));
    }

    @Test
    public void claimedShareShowsUnderACommaDecimalLocale() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, as the expected "100,0%" shows. It is
        // set back in finally so other tests keep their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            GetCouponActivity centre = centre();
            assertEquals("已抢100,0%", ((TextView) inRow(root(centre), "吊灯抢光券", R.id.tv_lose)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    private int stock(int id) {
        for (com.google.gson.JsonElement c : mall.db.getAsJsonObject("goods").getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject().get("stock").getAsInt();
            }
        }
        // Reaching here means no coupon in the db has that id.
        throw new AssertionError();
    }
}
