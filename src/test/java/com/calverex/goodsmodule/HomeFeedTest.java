/*
 * Tests the first tab of the home screen against the seeded mall. feed builds HomeActivity and
 * waits until a known goods name shows in the laid-out content, so every test starts from a loaded
 * feed. Several tests first edit mall.db, removing a field, adding a section or padding a list, so
 * the feed or topic page reads the changed data on its first request. Clicks are checked through
 * the intent they start, read with Goods.next or opened with Goods.open.
 */
package com.calverex.goodsmodule;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import com.calverex.common.event.EventMessage;
import com.calverex.customer.view.HomeActivity;
import com.calverex.goodsmodule.view.GoodsDetailsActivity;
import com.calverex.goodsmodule.view.SpecialActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home feed (the home screen's first tab), and a topic page opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    private View feed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View feed = home.findViewById(com.calverex.customer.R.id.fl_content);
        // laidOut is rerun on every check so the lists bind rows for any data that has arrived
        // since the last one.
        Wait.until(() -> texts(laidOut(feed)).contains("水晶吸顶灯"));
        return feed;
    }

    @Test
    public void homeTabShowsSectionsRecommendationsAndOpensGoods() {
        View feed = feed();
        List<String> texts = texts(feed);
        assertTrue(texts.containsAll(java.util.Arrays.asList("领券中心", "热卖推荐", "现代简约吸顶灯", "¥199.00", "为你推荐", "护眼台灯")));
        // row finds the innermost list row that holds the name; clicking it must start the details
        // screen with the goods id as its "id" extra.
        row(feed, "现代简约吸顶灯").performClick();
        android.content.Intent details = next();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("id"));
    }

    @Test
    public void goodsCardsShowTheirPictures() {
        View feed = feed();
        // Picasso loads pictures off the main thread, so until keeps idling the looper until the
        // card's ImageView has a drawable.
        until(() -> ((ImageView) row(feed, "现代简约吸顶灯").findViewById(R.id.item_iv)).getDrawable() != null);
    }

    @Test
    public void titleRowWithoutAnAlignmentShows() {
        // Removes the align field from the second section, whose title must still show.
        mall.db.getAsJsonObject("goods").getAsJsonObject("home").getAsJsonArray("list").get(1).getAsJsonObject().remove("align");
        assertTrue(texts(feed()).contains("热卖推荐"));
    }

    @Test
    public void emptySlotsOfAOnePictureBlockOpenNothing() {
        JsonArray sections = mall.db.getAsJsonObject("goods").getAsJsonObject("home").getAsJsonArray("list");
        JsonObject block = new JsonObject();
        block.addProperty("type", "grid12");
        block.add("lists", new JsonArray());
        // The added grid12 block gets a single entry, a copy of the first section's fourth item,
        // so only its left picture has data. Clicks on the empty right slots must start nothing,
        // while the left one opens a topic page.
        block.getAsJsonArray("lists").add(sections.get(0).getAsJsonObject().getAsJsonArray("lists").get(3).deepCopy());
        sections.add(block);
        View feed = feed();
        feed.findViewById(R.id.right_top_picture).performClick();
        feed.findViewById(R.id.right_bottom_picture).performClick();
        assertEquals(null, next());
        feed.findViewById(R.id.grid12_left_picture).performClick();
        assertEquals(SpecialActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void messageBadgeFollowsTheEvent() {
        View feed = feed();
        // Type 48 with true must show the badge and with false hide it, and each check runs right
        // after its post with no wait in between.
        EventBus.getDefault().post(new EventMessage(48, true));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.tv_msg_tip).getVisibility());
        EventBus.getDefault().post(new EventMessage(48, false));
        assertEquals(View.GONE, feed.findViewById(R.id.tv_msg_tip).getVisibility());
    }

    @Test
    public void recommendListEndsQuietlyAfterItsLastPage() {
        View feed = feed();
        // Pulling past the end asks for the next page, which is empty; the feed must keep its
        // rows.
        pullUp(laidOut(feed.findViewById(R.id.refresh)));
        // the empty page's answer has a second to arrive
        long answered = System.currentTimeMillis() + 1000;
        // Waits on the wall clock rather than on a condition, because nothing on screen changes
        // when the empty page arrives.
        Wait.until(() -> System.currentTimeMillis() > answered);
        assertTrue(texts(laidOut(feed)).contains("护眼台灯"));
    }

    @Test
    public void topicPageShowsTwentyGoodsAndPagesTheRest() {
        JsonArray lists = mall.db.getAsJsonObject("goods").getAsJsonObject("specials").getAsJsonObject("s1")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("lists");
        // Appends 22 copies, cycling over the first three entries (i % 3 gives 0, 1, 2, 0, ...).
        // Three seeded goods plus 22 gives the 25 the last check expects: 20 on the first page and
        // 5 after one pull up.
        for (int i = 0; i < 22; i++) {
            lists.add(lists.get(i % 3).deepCopy());
        }
        // The feed's topic row must start SpecialActivity, which open asserts before building it.
        row(feed(), "新品专题").performClick();
        SpecialActivity special = open(SpecialActivity.class);
        until(() -> all(root(special), R.id.item_name_tv).size() == 20);
        assertTrue(texts(root(special)).contains("新品上市"));
        pullUp(laidOut(special.findViewById(R.id.smart_refresh_layout)));
        until(() -> all(root(special), R.id.item_name_tv).size() == 25);
    }
}
