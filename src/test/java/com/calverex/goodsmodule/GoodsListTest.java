/*
 * Drives the goods list screen against a mall server that is seeded for each test. It checks how
 * the sort buttons, the attribute filter popup, pull-up paging and the cart icon change the rows
 * shown and the server's stored data. Each test logs in through setUp, opens the list with
 * goodsList, then reads row titles through names and acts on views found by id or by row text.
 * Tests that reshape the server's product data do so before goodsList, so the first load already
 * sees the change.
 */
package com.calverex.goodsmodule;

import android.view.View;
import android.widget.TextView;

import com.calverex.goodsmodule.view.GoodsListActivity;
import com.calverex.mall.MallServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;

/**
 * The goods list: sorts, the attribute filter, paging, the list layout and its cart icon.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /**
     * Server handle from logIn; tests edit its db JSON directly to seed products and read it back
     * to check the cart.
     */
    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    /**
     * Opens the list from the home screen through startByKeyword and returns only once at least
     * one title row exists, so callers never assert on an empty first load.
     */
    private GoodsListActivity goodsList() {
        GoodsListActivity.startByKeyword(home(), "", "1");
        GoodsListActivity list = open(GoodsListActivity.class);
        until(() -> names(list).size() > 0);
        return list;
    }

    /**
     * Collects titles from both name_tv and tv_name views, so rows are read in either of the two
     * row layouts the list can switch to.
     */
    private static List<String> names(GoodsListActivity list) {
        List<String> names = new ArrayList<>();
        for (View name : all(root(list), R.id.name_tv)) {
            names.add(((TextView) name).getText().toString());
        }
        for (View name : all(root(list), R.id.tv_name)) {
            names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    @Test
    public void sortsAndTheFilterReachTheList() {
        GoodsListActivity list = goodsList();
        assertEquals(Arrays.asList("智能护眼台灯", "现代简约吸顶灯", "防眩LED筒灯", "水晶客厅吊灯", "北欧落地灯"), names(list));
        // The first price tap puts the downlight first and the second tap puts the pendant first,
        // so repeated taps flip the price order; hot_tv then gives its own order led by the
        // ceiling lamp.
        list.findViewById(R.id.price_rl).performClick();
        until(() -> names(list).indexOf("防眩LED筒灯") == 0);
        assertEquals(Arrays.asList("防眩LED筒灯", "现代简约吸顶灯", "智能护眼台灯", "北欧落地灯", "水晶客厅吊灯"), names(list));
        list.findViewById(R.id.price_rl).performClick();
        until(() -> names(list).indexOf("水晶客厅吊灯") == 0);
        list.findViewById(R.id.hot_tv).performClick();
        until(() -> names(list).indexOf("现代简约吸顶灯") == 0);

        // Opens the filter popup, picks the 欧式 row and submits; exactly one product is expected to
        // remain, the pendant.
        list.findViewById(R.id.rl_filter).performClick();
        row(popup(), "欧式").performClick();
        popup().findViewById(R.id.filter_submit_tv).performClick();
        until(() -> names(list).size() == 1);
        assertEquals("水晶客厅吊灯", names(list).get(0));
    }

    @Test
    public void clearanceRowShowsItsDiscount() {
        assertEquals("7.1折", ((TextView) inRow(root(goodsList()), "水晶客厅吊灯", R.id.hint_tv2)).getText().toString());
    }

    @Test
    public void pagingEndsAfterTheLastPage() {
        // Adds 8 copies of the first product, each with its own title, created value and a single
        // sku, renumbered "90" to "97" after the second sku is removed; with the 5 seeded products
        // this gives 13.
        JsonArray products = mall.db.getAsJsonObject("goods").getAsJsonArray("products");
        for (int i = 0; i < 8; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("title", "吸顶灯" + i);
            copy.addProperty("created", "2023-01-0" + (i + 1));
            copy.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("id", "9" + i);
            copy.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("title", "吸顶灯" + i);
            copy.getAsJsonArray("skus").remove(1);
            products.add(copy);
        }
        GoodsListActivity list = goodsList();
        // The first page holds 10 rows and one pull-up brings the other 3; the copy with the
        // smallest created value, 吸顶灯0, is expected last, at index 12.
        assertEquals(10, names(list).size());
        View refresh = list.findViewById(R.id.refresh_layout);
        pullUp(refresh);
        until(() -> names(list).size() == 13);
        assertEquals("吸顶灯0", names(list).get(12));
        // A second pull-up past the end must show the no-more toast and add no rows.
        pullUp(refresh);
        until(() -> "没有更多数据了".equals(toast()));
        assertEquals(13, names(list).size());

        // a filter's list pages on again
        list.findViewById(R.id.rl_filter).performClick();
        row(popup(), "现代").performClick();
        popup().findViewById(R.id.filter_submit_tv).performClick();
        // Submitting a filter restarts paging at a first page of 10, and a pull-up still loads
        // more, so reaching the end earlier does not block paging for the new list.
        until(() -> names(list).size() == 10);
        pullUp(refresh);
        until(() -> names(list).size() == 12);
    }

    @Test
    public void cartIconAddsOneUntilTheStockRunsOut() {
        // Caps the first product's first sku, id 301, at a stock of 1, so one cart tap fits and
        // the next must be refused with the low-stock toast while the stored amount stays at 1.
        products(mall).get(0).getAsJsonObject().getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stock", 1);
        GoodsListActivity list = goodsList();
        list.findViewById(R.id.iv_layout_change).performClick();
        inRow(root(list), "现代简约吸顶灯", R.id.iv_car).performClick();
        until(() -> "加入购物车成功".equals(toast()));
        assertEquals(1, cart(mall).size());
        assertEquals("301", cart(mall).get(0).getAsJsonObject().get("skuId").getAsString());
        inRow(root(list), "现代简约吸顶灯", R.id.iv_car).performClick();
        until(() -> "库存不足".equals(toast()));
        assertEquals(1, cart(mall).get(0).getAsJsonObject().get("amount").getAsInt());
    }

    private static JsonArray products(MallServer mall) {
        return mall.db.getAsJsonObject("goods").getAsJsonArray("products");
    }
}
