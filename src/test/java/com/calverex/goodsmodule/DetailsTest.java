/*
 * Exercises the goods details screen against the seeded mall. Each test logs in, builds the screen
 * for one goods id and waits for its bottom bar to show, which means the details answer has
 * arrived. Assertions read both what the screen shows and the mall's db, where favourites,
 * coupons, footprint history and cart rows land after a click. Dialogs are reached with
 * Goods.popup, which lays out the last popup window, and their rows with inRow or withText. A test
 * that changes the seed edits mall.db before building the screen, so the screen's first request
 * reads the changed data.
 */
package com.calverex.goodsmodule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.widget.drawview.DrawViewActivity;
import com.calverex.goodsmodule.view.GoodsDetailsActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;
import com.melvalia.addworddemo.view.AddWordFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Goods details, the spec dialog to the cart or to buying now, claiming a coupon,
 * the favourite and the evaluations.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Kept from setUp so that tests can read or edit the mall's db directly.
     */
    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    private GoodsDetailsActivity details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("id", id);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // The bottom bar stays hidden until the details load, so its visibility marks the screen
        // as filled.
        Wait.until(() -> activity.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Requires that id exists under root and is a TextView; otherwise findViewById returns null,
     * or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowPriceSpecAndCoupons() {
        // root lays the decor out first, so the text views inside lists and scroll views have been
        // created before they are read.
        View root = root(details("301"));
        assertEquals("现代简约吸顶灯", text(root, R.id.name_tv));
        assertEquals("¥199.00", text(root, R.id.single_price_tv));
        assertEquals("暖白光", text(root, R.id.fragment_commodity_selected_tv));
        assertEquals("满199减30.00", text(root, R.id.discount_tv1));
        assertEquals("评论(14)", text(root, R.id.comment_tv));
        // The viewed goods lead the footprints.
        assertEquals("301", mall.db.getAsJsonObject("person").getAsJsonObject(ACCOUNT).getAsJsonArray("history")
                .get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void priceBlockFollowsTheSaleType() {
        View clearance = root(details("311"));
        assertEquals("清货价:¥499.00", text(clearance, R.id.single_price_tv));
        assertEquals("加入购物车", text(clearance, R.id.tv_add_car));

        View presale = root(details("321"));
        assertEquals("预售价:¥259.00", text(presale, R.id.single_price_tv));
        assertEquals("定金:¥50.00", text(presale, R.id.tv_event_price));
        // The remaining price is the presale price less the deposit: 259.00 - 50.00 = 209.00.
        assertEquals("¥209.00", text(presale, R.id.state_price_tv1));
        assertEquals(View.GONE, presale.findViewById(R.id.fragment_commodity_select_rl).getVisibility());
        assertEquals("支付定金", text(presale, R.id.tv_add_car));

        View reserve = root(details("331"));
        assertEquals("¥359.00", text(reserve, R.id.tv_price));
        assertEquals("07", text(reserve, R.id.tv_deliver));
        assertEquals("立即预订", text(reserve, R.id.tv_add_car));

        View flash = root(details("341"));
        assertEquals("19.90", text(flash, R.id.tv_price));
        assertTrue(flash.findViewById(R.id.count_time).isShown());
    }

    @Test
    public void claimedCouponIsOwnedAndListedAsUsable() {
        GoodsDetailsActivity activity = details("301");
        // Opens the coupon dialog, and the next line clicks the claim button in that coupon's row.
        activity.findViewById(R.id.fragment_commodity_discount_rl).performClick();
        inRow(popup(), "吸顶灯专享券", R.id.btn).performClick();
        // Waits on the mall rather than the screen until coupon 11 is in the person's coupons. It
        // then waits for the dialog to list the coupon among the usable ones, with its button
        // reading 立即使用.
        Wait.until(() -> hasId(person(mall, "coupons"), "11"));
        until(() -> "立即使用".equals(((TextView) inRow(popup().findViewById(R.id.use_rv), "吸顶灯专享券", R.id.btn)).getText().toString()));
        assertFalse(texts(popup().findViewById(R.id.receive_rv)).contains("吸顶灯专享券"));
        // After the claim, the discount line shows the claimed coupon's rule instead of the
        // previous one.
        assertEquals("满300打9.5折", text(root(activity), R.id.discount_tv1));
    }

    @Test
    public void couponOfAOneDigitAmountIsListed() {
        // Gives the second seeded coupon a one-digit discount of "5", which the dialog must show
        // as ¥5.
        mall.db.getAsJsonObject("goods").getAsJsonArray("coupons").get(1).getAsJsonObject().addProperty("discount", "5");
        GoodsDetailsActivity activity = details("301");
        activity.findViewById(R.id.fragment_commodity_discount_rl).performClick();
        assertEquals("¥5", ((TextView) inRow(popup(), "吸顶灯专享券", R.id.tv_discount)).getText().toString());
    }

    @Test
    public void favouriteToggles() {
        GoodsDetailsActivity activity = details("301");
        View collect = activity.findViewById(R.id.tv_collect);
        collect.performClick();
        // The selected state flips only once the mall answers, so each click is followed by a wait
        // before the db and the toast are checked.
        Wait.until(collect::isSelected);
        assertTrue(hasId(person(mall, "favorites"), "301"));
        assertEquals("收藏成功", toast());
        collect.performClick();
        Wait.until(() -> !collect.isSelected());
        assertFalse(hasId(person(mall, "favorites"), "301"));
        assertEquals("移除收藏", toast());
    }

    @Test
    public void theDesignerOpenedFromTheDetailsPlacesTheGoods() {
        GoodsDetailsActivity activity = details("301");
        activity.findViewById(R.id.commodity_details_more_iv).performClick();
        // The more menu's popup holds the entry that opens the designer, which must end up with
        // one frame whose sku id is 301.
        popup().findViewById(R.id.peipei_container_rl).performClick();
        DrawViewActivity designer = open(DrawViewActivity.class);
        until(() -> designer.drawView.getChildCount() == 1);
        assertEquals("301", ((AddWordFrame) designer.drawView.getChildAt(0)).getSkuId());
    }

    @Test
    public void evaluationsPageUntilAShortPage() {
        GoodsDetailsActivity activity = details("301");
        root(activity).findViewById(R.id.commodity_comment_rl).performClick();
        View refresh = activity.findViewById(R.id.refresh_layout);
        android.support.v7.widget.RecyclerView list = refresh.findViewById(R.id.rv);
        // The first page holds 12 rows. One pull up loads the remaining 2 of the 14 that the
        // comment count shows (12 + 2 = 14), and a second pull up must add none.
        until(() -> list.getAdapter().getItemCount() == 12);
        pullUp(laidOut(refresh));
        Wait.until(() -> list.getAdapter().getItemCount() == 14);
        assertTrue(texts(laidOut(refresh)).contains("安装师傅不错"));
        pullUp(laidOut(refresh));
        // The check is always true; it is there only for the one 20 ms looper idle that
        // Goods.until runs before checking, which gives any answer to the second pull time to
        // land.
        until(() -> true);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void specChosenInTheDialogGoesToTheCart() {
        GoodsDetailsActivity activity = details("301");
        activity.findViewById(R.id.tv_add_car).performClick();
        // Picking the other spec must update the selected line before confirming. The cart then
        // gets sku 302, not 301, with amount 1, and the cart badge reads 1.
        withText(popup(), "正白光").performClick();
        Wait.until(() -> "正白光".equals(text(root(activity), R.id.fragment_commodity_selected_tv)));
        popup().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> cart(mall).size() == 1);
        JsonObject row = cart(mall).get(0).getAsJsonObject();
        assertEquals("302", row.get("skuId").getAsString());
        assertEquals(1, row.get("amount").getAsInt());
        Wait.until(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.tv_car_num)));
        assertEquals("添加成功", toast());
    }

    @Test
    public void goodsWithoutAPurchaseLimitGoesToTheCart() {
        GoodsDetailsActivity activity = details("311");
        activity.findViewById(R.id.tv_add_car).performClick();
        // Goods 311 is confirmed with the dialog's default choice and no change to the amount.
        popup().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> cart(mall).size() == 1);
        assertEquals("311", cart(mall).get(0).getAsJsonObject().get("skuId").getAsString());
    }

    @Test
    public void buyingNowAddsTheChosenSkuAndSettlesIt() {
        GoodsDetailsActivity activity = details("301");
        activity.findViewById(R.id.tv_check_list).performClick();
        popup().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> cart(mall).size() == 1);
        assertEquals("301", cart(mall).get(0).getAsJsonObject().get("skuId").getAsString());
        activity.findViewById(R.id.tv_check_list).performClick();
        withText(popup(), "正白光").performClick();
        Wait.until(() -> "正白光".equals(text(root(activity), R.id.fragment_commodity_selected_tv)));
        popup().findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> cart(mall).size() == 2);
        assertEquals("302", cart(mall).get(1).getAsJsonObject().get("skuId").getAsString());
        // The settle step is only checked when ARouter knows the /car/settle route. completion
        // throws when there is no route, and the test then ends after the cart checks.
        Postcard settle = ARouter.getInstance().build("/car/settle");
        try {
            LogisticsCenter.completion(settle);
        } catch (RuntimeException noRoute) {
            return;
        }
        // Once the route is known, buying now must lead to some screen being started.
        Wait.until(() -> next() != null);
    }
}
