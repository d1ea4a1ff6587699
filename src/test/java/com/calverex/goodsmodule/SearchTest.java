/*
 * Exercises the search screen reached from the feed's iv_bac icon. Typing a keyword and confirming
 * starts the goods list with the kw and tab extras and records the keyword in the "search"
 * preference, which stores the history as one string joined with '-'. The history chips read back
 * from that preference can be tapped to search again, closed one at a time, or cleared all at
 * once. setUp empties the preference so history from an earlier test doesn't appear.
 */
package com.calverex.goodsmodule;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calverex.common.util.SpUtils;
import com.calverex.goodsmodule.view.GoodsListActivity;
import com.calverex.goodsmodule.view.GoodsSearchActivity;
import com.calverex.mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search entry, with its history kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        SpUtils.getDefaultInstance().putString("search", "");
    }

    private GoodsSearchActivity searchScreen() {
        View feed = home().findViewById(com.calverex.customer.R.id.fl_content);
        feed.findViewById(R.id.iv_bac).performClick();
        return open(GoodsSearchActivity.class);
    }

    private Intent search(GoodsSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.tv_confirm).performClick();
        // Returns the next started Intent, so a refused search yields null, as
        // emptyKeywordIsRefused checks.
        return next();
    }

    @Test
    public void searchOpensTheListAndKeepsTheHistory() {
        GoodsSearchActivity screen = searchScreen();
        // rl_goods is tapped before searching, and the list Intent then carries tab "1".
        screen.findViewById(R.id.rl_goods).performClick();
        Intent list = search(screen, "吸顶灯");
        assertEquals("吸顶灯", list.getStringExtra("kw"));
        assertEquals("1", list.getStringExtra("tab"));
        search(screen, "筒灯");
        search(screen, "吸顶灯");
        // A repeated keyword is not stored twice and moves to the front. Searching "吸顶灯", then
        // "筒灯", then "吸顶灯" leaves two entries, newest first: "吸顶灯-筒灯".
        assertEquals("吸顶灯-筒灯", SpUtils.getDefaultInstance().getString("search"));

        // The results screen is built directly from the captured Intent, so it sees exactly the
        // extras the search sent.
        GoodsListActivity results = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        until(() -> texts(root(results)).contains("现代简约吸顶灯"));
        // This item is absent from the results even though its name contains the keyword.
        assertFalse(texts(root(results)).contains("吸顶灯LED光源板"));

        GoodsSearchActivity again = searchScreen();
        assertTrue(texts(root(again)).containsAll(java.util.Arrays.asList("吸顶灯", "筒灯")));
        row(root(again), "筒灯").findViewById(R.id.tv).performClick();
        assertEquals("筒灯", next().getStringExtra("kw"));
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals("", SpUtils.getDefaultInstance().getString("search"));
        // Clearing both empties the stored history and hides the chip container.
        assertFalse(again.findViewById(R.id.flow_history).isShown());
    }

    @Test
    public void historyChipClosedByADoubleTapGoesOnce() {
        GoodsSearchActivity screen = searchScreen();
        search(screen, "吸顶灯");
        search(screen, "筒灯");
        View chip = row(root(screen), "筒灯");
        // The long click comes first; the chip is then closed through its iv_close, which is
        // tapped twice in a row.
        chip.performLongClick();
        chip.findViewById(R.id.iv_close).performClick();
        chip.findViewById(R.id.iv_close).performClick();
        // Two taps on one chip's close icon must remove only that chip, so the laid-out history
        // ends with just the other keyword.
        until(() -> texts(laidOut(screen.findViewById(R.id.flow_history))).equals(java.util.Arrays.asList("吸顶灯")));
    }

    @Test
    public void emptyKeywordIsRefused() {
        GoodsSearchActivity screen = searchScreen();
        // An empty keyword starts no screen and shows a toast instead.
        assertEquals(null, search(screen, ""));
        assertEquals("请输入搜索关键字", toast());
    }
}
