/*
 * Opens the Mine tab's shopping lists on a freshly reset shared mall server and checks what each
 * list shows and where its rows lead. It covers favourites and their removal, footprints, the
 * coupon tabs and a coupon's goods list, and the store card, including the card's error page when
 * the mall cannot be reached. Mine supplies the login, the tab, the cells that open each screen,
 * and the row and text helpers. Tests wait for a row count before reading rows.
 */
package com.calverex.personmodule;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calverex.common.api.ShopManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.goodsmodule.view.GoodsDetailsActivity;
import com.calverex.goodsmodule.view.GoodsListActivity;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.MineCardActivity;
import com.calverex.personmodule.view.MineCouponActivity;
import com.calverex.personmodule.view.MyCollectActivity;
import com.calverex.personmodule.view.MyFootActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calverex.personmodule.Mine.person;
import static com.calverex.personmodule.Mine.row;
import static com.calverex.personmodule.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The Mine tab's shopping lists: favourites, footprints, coupons, and the store card.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private MallServer mall;
    private View mine;

    @Before
    public void setUp() throws Exception {
        // The shared server is reset before each test, so edits made by one test, such as a
        // removed favourite, do not carry into the next.
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
        mine = Mine.mineTab();
    }

    @Test
    public void favouriteIsRemovedAfterTheConfirm() {
        Mine.cell(mine, "我的收藏");
        MyCollectActivity collect = Mine.open(MyCollectActivity.class);
        RecyclerView list = Mine.list(collect, R.id.rv);
        Mine.waitForRows(list, 2);
        // The pendant is listed first; removing it after the dialog confirm must leave the ceiling
        // lamp alone in the list, and sku 302 alone in the person's stored favorites.
        assertEquals("水晶客厅吊灯", text(row(list, 0), R.id.tv_title));
        row(list, 0).findViewById(R.id.delete_tv).performClick();
        Mine.confirmDialog();
        Mine.waitForRows(list, 1);
        assertEquals("现代简约吸顶灯", text(row(list, 0), R.id.tv_title));
        assertEquals(1, person(mall, "favorites").size());
        assertEquals("302", person(mall, "favorites").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void goodsFavouritedElsewhereShowInTheList() {
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads, since captured locals must be effectively final.
        boolean[] on = new boolean[1];
        // Toggles sku 341 through the shared ShopManager, outside the list screen; a state of 1 in
        // the result means it is now favourited.
        ShopManager.getInstance().toggleFavorite("341", new ResultCallback<StateBean>() {
            @Override
            public void onSuccess(BaseBean<StateBean> result) {
                on[0] = result.getResult().getState() == 1;
            }
        });
        Wait.until(() -> on[0]);
        Mine.cell(mine, "我的收藏");
        RecyclerView list = Mine.list(Mine.open(MyCollectActivity.class), R.id.rv);
        // The new favourite joins the two seeded ones as the third row, with its own title and
        // price.
        Mine.waitForRows(list, 3);
        assertEquals("防眩LED筒灯", text(row(list, 2), R.id.tv_title));
        assertEquals("¥39.00", text(row(list, 2), R.id.tv_price));
    }

    @Test
    public void footprintsListTheViewedGoods() {
        Mine.cell(mine, "我的足迹");
        RecyclerView list = Mine.list(Mine.open(MyFootActivity.class), R.id.rv);
        Mine.waitForRows(list, 3);
        assertEquals("北欧落地灯", text(row(list, 0), R.id.tv_title));
        assertEquals("¥399.00", text(row(list, 0), R.id.tv_price));
    }

    @Test
    public void goodsOpenFromFavouritesAndFootprints() {
        // Loads the config bean from the server's config JSON into App, so both details screens
        // below start with it set.
        App.setConfig(mall.gson.fromJson(mall.db.get("config"), ConfigBean.class));
        Mine.cell(mine, "我的收藏");
        RecyclerView favourites = Mine.list(Mine.open(MyCollectActivity.class), R.id.rv);
        Mine.waitForRows(favourites, 2);
        // A favourite opens through its rl view, while a footprint opens on a tap on the row
        // itself; each must load the details of the goods it shows.
        row(favourites, 0).findViewById(R.id.rl).performClick();
        GoodsDetailsActivity favourite = Mine.open(GoodsDetailsActivity.class);
        Wait.until(() -> "水晶客厅吊灯".equals(text(favourite, R.id.name_tv)));

        Mine.cell(mine, "我的足迹");
        RecyclerView footprints = Mine.list(Mine.open(MyFootActivity.class), R.id.rv);
        Mine.waitForRows(footprints, 3);
        row(footprints, 1).performClick();
        GoodsDetailsActivity footprint = Mine.open(GoodsDetailsActivity.class);
        Wait.until(() -> "北欧落地灯".equals(text(footprint, R.id.name_tv)));
    }

    @Test
    public void couponTabsSplitByState() {
        Mine.cell(mine, "我的优惠券");
        MineCouponActivity coupons = Mine.open(MineCouponActivity.class);
        // The coupon screen holds three tab fragments, expected to list 2, 1 and 1 coupons, and
        // each is waited on in its own list.
        List<Fragment> tabs = coupons.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        int[] counts = {2, 1, 1};
        for (int i = 0; i < 3; i++) {
            Mine.waitForRows(tabs.get(i).getView().findViewById(R.id.rv), counts[i]);
        }
        RecyclerView valid = tabs.get(0).getView().findViewById(R.id.rv);
        // The first valid coupon reads as usable storewide, with a 满¥200 threshold.
        assertEquals("全场通用券", text(row(valid, 0), R.id.tv_state));
        assertEquals("满¥200使用", text(row(valid, 0), R.id.tv_hint));
    }

    @Test
    public void aCouponsUseListShowsItsGoods() {
        Mine.cell(mine, "我的优惠券");
        MineCouponActivity coupons = Mine.open(MineCouponActivity.class);
        RecyclerView valid = coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        Mine.waitForRows(valid, 2);
        assertEquals("灯具折扣券", text(row(valid, 1), R.id.tv_state));
        // The second valid coupon's btn opens that coupon's goods list, which must hold exactly
        // two goods, with the floor lamp second.
        row(valid, 1).findViewById(R.id.btn).performClick();
        RecyclerView goods = Mine.list(Mine.open(GoodsListActivity.class), R.id.rv);
        Wait.until(() -> goods.getAdapter().getItemCount() == 2 && "北欧落地灯".equals(text(row(goods, 1), R.id.name_tv)));
    }

    @Test
    public void cardShowsTheStoreAndItsQrCodes() {
        Mine.cell(mine, "我的名片");
        MineCardActivity card = Mine.open(MineCardActivity.class);
        // Waits for the store name to be filled before checking the name, phone and address lines
        // and that a QR image was set.
        Wait.until(() -> text(card, R.id.tv_name).length() > 0);
        assertEquals("华南灯饰旗舰店", text(card, R.id.tv_name));
        assertEquals("联系电话：13800000001", text(card, R.id.tv_phone));
        assertEquals("联系地址：广东省 广州市 天河区 体育西路100号", text(card, R.id.tv_address));
        ImageView qr = card.findViewById(R.id.iv_qrcode);
        assertNotNull(qr.getDrawable());
        card.findViewById(R.id.rl_store).performClick();
        // Tapping rl_store must leave it selected.
        assertEquals(true, card.findViewById(R.id.rl_store).isSelected());
    }

    @Test
    public void aCardThatCannotLoadShowsTheErrorPage() throws Exception {
        // Starts a second server only to take its url and then stops it, so every card request
        // goes to a host that refuses; cancelAllRequests drops requests already bound to the old
        // host.
        MallServer down = MallServer.start();
        BaseActivity2.MALL_HOST = down.url();
        down.stop();
        BaseActivity2.cancelAllRequests();
        try {
            Mine.cell(mine, "我的名片");
            MineCardActivity card = Mine.open(MineCardActivity.class);
            Wait.until(() -> card.findViewById(com.calverex.common.R.id.load_error_id_text) != null);
        } finally {
            // Restores the host and cancels again, so later tests neither start on the dead url
            // nor receive this test's failures.
            BaseActivity2.MALL_HOST = mall.url();
            BaseActivity2.cancelAllRequests();
        }
    }
}
