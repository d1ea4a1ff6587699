/*
 * Robolectric tests of the category tab in HomeActivity, the TraditionCategoryActivity picker and
 * TraditionGoodsListActivity, using the helpers statically imported from Goods. Each test may
 * first edit mall.db, then opens a screen, polls with until for shown texts, and clicks rows found
 * by their text. It then checks which screen or intent follows, what the list shows or in what
 * order, and what the server db holds. Paging tests grow one category to two pages and check that
 * filtering, sorting and a failed request restart or retry the right page.
 */
package com.calverex.goodsmodule;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.customer.view.HomeActivity;
import com.calverex.goodsmodule.view.GoodsListActivity;
import com.calverex.goodsmodule.view.TraditionCategoryActivity;
import com.calverex.goodsmodule.view.TraditionGoodsListActivity;
import com.calverex.mall.MallServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category tab, and the category picker with the traditional list.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        // logIn returns the server whose db the tests edit before opening screens.
        mall = logIn();
    }

    @Test
    public void categoryTabOpensTheGoodsOfAChildOrAnAttribute() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.calverex.customer.R.id.tab_classify).performClick();
        View tab = home.findViewById(com.calverex.customer.R.id.fl_content);
        until(() -> texts(laidOut(tab)).contains("台灯落地灯"));
        assertTrue(texts(tab).containsAll(Arrays.asList("室内照明", "商业照明", "吸顶灯", "吊灯", "现代风")));

        row(tab, "商业照明").performClick();
        until(() -> texts(laidOut(tab)).contains("筒灯"));
        row(tab, "筒灯").performClick();
        // The child row opens GoodsListActivity with only its own goods. The next assertion checks
        // that goods from another category are left out.
        GoodsListActivity byCategory = open(GoodsListActivity.class);
        until(() -> texts(root(byCategory)).contains("防眩LED筒灯"));
        assertFalse(texts(root(byCategory)).contains("现代简约吸顶灯"));

        row(tab, "室内照明").performClick();
        until(() -> texts(laidOut(tab)).contains("现代风"));
        row(tab, "现代风").performClick();
        // An attribute row opens the same activity, filtered by that attribute instead.
        GoodsListActivity byAttribute = open(GoodsListActivity.class);
        until(() -> texts(root(byAttribute)).contains("智能护眼台灯"));
        assertFalse(texts(root(byAttribute)).contains("水晶客厅吊灯"));
    }

    @Test
    public void pickerOpensTheTraditionalListOfTheChild() {
        // The boolean picks the mode: true here opens on categories, false in the next test on
        // attributes.
        TraditionCategoryActivity.start(home(), true);
        TraditionCategoryActivity picker = open(TraditionCategoryActivity.class);
        until(() -> texts(root(picker)).contains("商照灯"));
        row(root(picker), "商照灯").performClick();
        until(() -> texts(root(picker)).contains("筒灯"));
        row(root(picker), "筒灯").performClick();
        // The list is not started here; only its intent is checked, which carries the child's id
        // "21".
        Intent list = next();
        assertEquals(TraditionGoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("21", list.getStringExtra("id"));
    }

    @Test
    public void attributePickerOpensTheTraditionalListByTheAttribute() {
        TraditionCategoryActivity.start(home(), false);
        TraditionCategoryActivity picker = open(TraditionCategoryActivity.class);
        until(() -> texts(root(picker)).contains("光源"));
        row(root(picker), "光源").performClick();
        until(() -> texts(root(picker)).contains("护眼LED"));
        row(root(picker), "护眼LED").performClick();
        TraditionGoodsListActivity list = open(TraditionGoodsListActivity.class);
        until(() -> texts(root(list)).contains("防眩筒灯"));
        assertFalse(texts(root(list)).contains("方形吸顶灯"));
    }

    @Test
    public void pickersOpenOnEmptyLists() {
        // Both sources are emptied, so each of the two picker modes loads zero rows.
        mall.db.getAsJsonObject("pay").add("categories", new JsonArray());
        mall.db.getAsJsonObject("goods").add("attributes", new JsonArray());
        for (boolean fromTradition : new boolean[]{true, false}) {
            TraditionCategoryActivity.start(home(), fromTradition);
            TraditionCategoryActivity picker = open(TraditionCategoryActivity.class);
            RecyclerView sorts = picker.findViewById(R.id.rv_sort);
            // The loop moves on once the adapter has its items set, even an empty list.
            until(() -> ((BaseRecyclerAdapter) sorts.getAdapter()).getItems() != null);
        }
    }

    @Test
    public void filterListsATopCategoryWithoutChildren() {
        // The top category at index 1 loses its childs list, and the filter popup must still list
        // it and the others.
        mall.db.getAsJsonObject("pay").getAsJsonArray("categories").get(1).getAsJsonObject().remove("childs");
        TraditionGoodsListActivity.startWithCategory(home(), "1");
        TraditionGoodsListActivity list = open(TraditionGoodsListActivity.class);
        until(() -> texts(root(list)).toString().contains("方形吸顶灯"));
        list.findViewById(R.id.tv_filter).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(texts(popup()).containsAll(Arrays.asList("室内灯", "吸顶灯", "商照灯")));
    }

    @Test
    public void traditionalListSortsAndKeepsTheMinimumOrder() {
        TraditionGoodsListActivity.startWithCategory(home(), "1");
        TraditionGoodsListActivity list = open(TraditionGoodsListActivity.class);
        until(() -> texts(root(list)).toString().contains("方形吸顶灯"));
        list.findViewById(R.id.rl_turnover).performClick();
        // The first tap of rl_turnover puts ¥160.00 first and a second tap puts ¥150.00 first, so
        // the sort order flips.
        until(() -> prices(list).size() == 2 && prices(list).get(0).equals("¥160.00"));
        list.findViewById(R.id.rl_turnover).performClick();
        until(() -> prices(list).size() == 2 && prices(list).get(0).equals("¥150.00"));
        // Switching the layout changes the price views, which is why prices reads both price ids.
        list.findViewById(R.id.iv_layout_change).performClick();
        inRow(root(list), "¥150.00", R.id.iv_car).performClick();
        // Adding the ¥150.00 item ends in a toast about a minimum order of 2.
        until(() -> String.valueOf(toast()).endsWith("起订量为2"));
        // The account must have no row array in purchaseCarts, so nothing was added.
        assertFalse(mall.db.getAsJsonObject("pay").toString().contains("\"purchaseCarts\":{\"" + ACCOUNT + "\":[{"));
    }

    @Test
    public void filterReloadsTheTraditionalListFromItsFirstPage() {
        TraditionGoodsListActivity list = twoPageList();
        RecyclerView rows = list.findViewById(R.id.rv);
        // Calling onLoadMore directly loads page 2, past the first 10 rows.
        list.onLoadMore(list.findViewById(R.id.refresh_layout));
        until(() -> rows.getAdapter().getItemCount() > 10);
        // the first tap loads the categories for the popup and the list again, from page 1
        list.findViewById(R.id.tv_filter).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        until(() -> rows.getAdapter().getItemCount() == 10);

        // past the last page, a new sort pages on from its first page
        View refresh = list.findViewById(R.id.refresh_layout);
        pullUp(laidOut(refresh));
        // 12 is the first page's 10 plus the 2 rows of page two.
        until(() -> rows.getAdapter().getItemCount() == 12);
        pullUp(laidOut(refresh));
        until(() -> "没有更多数据了".equals(toast()));
        list.findViewById(R.id.rl_turnover).performClick();
        // A new sort starts again from page 1, and a pull then loads page 2.
        until(() -> rows.getAdapter().getItemCount() == 10);
        pullUp(laidOut(refresh));
        until(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aPageThatFailsIsAskedForAgain() throws Exception {
        TraditionGoodsListActivity list = twoPageList();
        RecyclerView rows = list.findViewById(R.id.rv);
        View refresh = list.findViewById(R.id.refresh_layout);
        // the network is down for the second page
        MallServer down = MallServer.start();
        BaseActivity2.MALL_HOST = down.url();
        down.stop();
        BaseActivity2.cancelAllRequests();
        try {
            pullUp(laidOut(refresh));
            until(() -> String.valueOf(toast()).contains("网络"));
        } finally {
            // The finally block restores the live host, so the retry and later tests reach the
            // real server.
            BaseActivity2.MALL_HOST = mall.url();
            BaseActivity2.cancelAllRequests();
        }
        pullUp(laidOut(refresh));
        // The retry asks for the same page again and adds its 2 rows, reaching 12.
        until(() -> rows.getAdapter().getItemCount() == 12);
    }

    /**
     * The category's traditional list with ten more SKUs of the first purchase goods: twelve, in
     * two pages, the first shown.
     */
    private TraditionGoodsListActivity twoPageList() {
        JsonArray skus = mall.db.getAsJsonObject("pay").getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("skus");
        for (int i = 0; i < 10; i++) {
            JsonObject copy = skus.get(0).getAsJsonObject().deepCopy();
            // The copies get ids "90" to "99" and keep all other fields of the first SKU.
            copy.addProperty("id", "9" + i);
            skus.add(copy);
        }
        TraditionGoodsListActivity.startWithCategory(home(), "1");
        TraditionGoodsListActivity list = open(TraditionGoodsListActivity.class);
        until(() -> texts(root(list)).toString().contains("方形吸顶灯"));
        // Only the first page of 10 is shown before any paging.
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());
        return list;
    }

    private static List<String> prices(TraditionGoodsListActivity list) {
        List<String> prices = new ArrayList<>();
        // Collects texts from both layouts' price views, one id after the other.
        for (View price : all(root(list), R.id.price_tv)) {
            prices.add(((TextView) price).getText().toString());
        }
        for (View price : all(root(list), R.id.tv_price)) {
            prices.add(((TextView) price).getText().toString());
        }
        return prices;
    }
}
