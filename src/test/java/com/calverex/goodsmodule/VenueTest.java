/*
 * Checks the flash-sale and long-sale venue screens and the event list screens against the seeded
 * mall. It covers which goods each session tab shows, the label on each goods' action button,
 * recovery after a failed refresh, and sorting by price. Venues are opened either from the home
 * feed's flash-sale row or directly through startWithVenue and start. Tests that change server
 * data do so before the screen loads, except the refresh test, which changes it afterwards.
 */
package com.calverex.goodsmodule;

import android.view.View;
import android.widget.TextView;

import com.calverex.goodsmodule.view.EventListActivity;
import com.calverex.goodsmodule.view.FlashSaleActivity;
import com.calverex.mall.MallServer;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The flash-sale and long-sale venues, and the event lists.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    /**
     * Returns the text of the btn view in the row whose texts include the given goods title.
     */
    private static String action(View root, String goods) {
        return ((TextView) inRow(root, goods, R.id.btn)).getText().toString();
    }

    @Test
    public void flashVenueShowsEachSessionsGoodsByItsTime() {
        // The feed is looked up by an id from the customer module's R class, the module whose home
        // screen holds it.
        View feed = home().findViewById(com.calverex.customer.R.id.fl_content);
        until(() -> texts(laidOut(feed)).contains("限时抢购"));
        row(feed, "限时抢购").performClick();
        FlashSaleActivity venue = open(FlashSaleActivity.class);
        until(() -> texts(root(venue)).contains("防眩LED筒灯"));
        assertTrue(texts(root(venue)).toString(), texts(root(venue)).containsAll(Arrays.asList("抢购中", "即将开始", "仅剩40件", "¥19.90")));
        // Within one session each goods gets its own label: 立即抢购 for the downlight and 抢光了 for the
        // ceiling lamp.
        assertEquals("立即抢购", action(root(venue), "防眩LED筒灯"));
        assertEquals("抢光了", action(root(venue), "现代简约吸顶灯"));
        // Tapping the upcoming tab replaces the list: the pendant appears with an upcoming label,
        // and the downlight from the running session is gone.
        row(root(venue), "即将开始").performClick();
        until(() -> texts(root(venue)).contains("水晶客厅吊灯"));
        assertEquals("即将开始", action(root(venue), "水晶客厅吊灯"));
        assertFalse(texts(root(venue)).contains("防眩LED筒灯"));
    }

    @Test
    public void longSaleVenueOpensAtTheAskedSession() {
        // Opens the long-sale venue for sessions l1 and l2 with a last argument of 2; 智能护眼台灯 shows
        // first, and tapping the 长期特惠 tab switches to the list holding 北欧落地灯.
        FlashSaleActivity.startWithVenue(home(), "l1,l2", "1", 2);
        FlashSaleActivity venue = open(FlashSaleActivity.class);
        until(() -> texts(root(venue)).contains("智能护眼台灯"));
        assertTrue(texts(root(venue)).containsAll(Arrays.asList("长期特惠", "灯具节", "仅剩7件")));
        row(root(venue), "长期特惠").performClick();
        until(() -> texts(root(venue)).contains("北欧落地灯"));
    }

    @Test
    public void aRefreshThatFailsCanBePulledAgain() {
        FlashSaleActivity.startWithVenue(home(), "l1,l2", "1", 2);
        FlashSaleActivity venue = open(FlashSaleActivity.class);
        until(() -> texts(root(venue)).contains("智能护眼台灯"));
        // the sales are taken down
        mall.db.getAsJsonObject("goods").add("long", new JsonObject());
        SmartRefreshLayout refresh = venue.findViewById(R.id.refresh);
        // autoRefresh returns true only when it starts a refresh, so the second true shows that
        // the failed refresh, ended by the 活动不存在 toast, left the layout able to refresh again.
        assertTrue(refresh.autoRefresh());
        until(() -> "活动不存在".equals(toast()));
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void eventListsShowTheirSaleTypeSorted() {
        // The int given to start picks the sale type listed; this list must carry exactly two 预售
        // labels, show the deposit, and leave out the pendant.
        EventListActivity.start(home(), 2);
        EventListActivity presale = open(EventListActivity.class);
        until(() -> texts(root(presale)).contains("智能护眼台灯"));
        assertTrue(texts(root(presale)).contains("定金:¥50.00"));
        assertEquals(2, Collections.frequency(texts(root(presale)), "预售"));
        assertFalse(texts(root(presale)).contains("水晶客厅吊灯"));

        EventListActivity.start(home(), 3);
        EventListActivity reservation = open(EventListActivity.class);
        until(() -> texts(root(reservation)).contains("北欧落地灯"));
        assertEquals(1, Collections.frequency(texts(root(reservation)), "预订"));

        // Before list 4 opens, the first product's first sku is given saleType "2" and an ext
        // object with a status and price, so the ceiling lamp joins the pendant in that list.
        mall.db.getAsJsonObject("goods").getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("skus")
                .get(0).getAsJsonObject().addProperty("saleType", "2");
        mall.db.getAsJsonObject("goods").getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("skus")
                .get(0).getAsJsonObject().add("ext", new com.google.gson.JsonParser().parse("{\"status\":\"1\",\"price\":\"150.00\"}"));
        EventListActivity.start(home(), 4);
        EventListActivity clearance = open(EventListActivity.class);
        until(() -> texts(root(clearance)).contains("水晶客厅吊灯") && texts(root(clearance)).contains("现代简约吸顶灯"));
        // Two taps on price_rl flip the order of the two rows, checked by comparing their indexes
        // in the screen's texts.
        clearance.findViewById(R.id.price_rl).performClick();
        until(() -> texts(root(clearance)).indexOf("现代简约吸顶灯") < texts(root(clearance)).indexOf("水晶客厅吊灯"));
        clearance.findViewById(R.id.price_rl).performClick();
        until(() -> texts(root(clearance)).indexOf("现代简约吸顶灯") > texts(root(clearance)).indexOf("水晶客厅吊灯"));
    }
}
