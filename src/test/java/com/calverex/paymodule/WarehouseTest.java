/*
 * Drives the warehouse stock screen and its stock warning setting against the mall. setUp routes
 * to the stock screen and waits for the list to load; the tests then read rows and their stock
 * colour from the laid-out list. The warning level lives in the mall under pay.warnings for each
 * account. Saving a new level finishes the setting screen with RESULT_OK, and the stock screen
 * marks its rows again once that result reaches it.
 */
package com.calverex.paymodule;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.mall.MallServer;
import com.calverex.paymodule.view.warehouse.StockWarningActivity;
import com.calverex.paymodule.view.warehouse.WareHouseActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calverex.paymodule.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The warehouse stock the mine page opens at /car/warehouse, and its stock warning
 * (10): three goods, one of them (stock 3) under the warning.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

    private MallServer mall;
    private WareHouseActivity warehouse;
    private View list;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        ARouter.getInstance().build("/car/warehouse").navigation();
        warehouse = open(WareHouseActivity.class);
        // the list is out of the screen while it loads
        Wait.until(() -> warehouse.findViewById(R.id.rv) != null
                && texts(laidOut(warehouse.findViewById(R.id.rv))).contains("方形吸顶灯 正白光"));
        // The same list view is reused, so later reads lay it out again to see the new rows.
        list = warehouse.findViewById(R.id.rv);
    }

    /**
     * Text colour of the stock count in the row with this title; R.color.del marks stock under the
     * warning.
     */
    private int stockColour(String title) {
        return ((TextView) inRow(list, title, R.id.tv_stock_count)).getCurrentTextColor();
    }

    @Test
    public void stockUnderTheWarningIsMarkedAndFiltered() {
        int warned = warehouse.getResources().getColor(R.color.del);
        assertEquals(warned, stockColour("方形吸顶灯 暖白光"));
        assertTrue(stockColour("方形吸顶灯 正白光") != warned);

        warehouse.findViewById(R.id.tv_warning).performClick();
        // Filtering reloads the list, so the test waits until the 防眩筒灯 row is gone.
        Wait.until(() -> !texts(laidOut(list)).contains("防眩筒灯"));
        assertTrue(texts(list).contains("方形吸顶灯 暖白光"));
        assertFalse(texts(list).contains("方形吸顶灯 正白光"));
    }

    @Test
    public void stockIsFilteredByCategory() {
        warehouse.findViewById(R.id.tv_filter).performClick();
        Wait.until(() -> popup() != null);
        View filter = popup();
        // Picks two rows of the filter popup in turn, then confirms.
        row(filter, "商照灯").performClick();
        row(filter, "筒灯").performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        Wait.until(() -> !texts(laidOut(list)).contains("方形吸顶灯"));
        assertTrue(texts(list).contains("防眩筒灯 7W"));
        // The filter button then shows the last category picked.
        assertEquals("筒灯", text(warehouse, R.id.tv_filter));
    }

    @Test
    public void theWarningIsSetAndMarksAgain() {
        // The setting screen is reached through the visible text in the top bar, not through an
        // id.
        shown(warehouse.findViewById(R.id.top), "库存预警").performClick();
        StockWarningActivity setting = open(StockWarningActivity.class);
        Wait.until(() -> setting.findViewById(R.id.et_warning) != null
                && "10".equals(((EditText) setting.findViewById(R.id.et_warning)).getText().toString()));
        EditText input = setting.findViewById(R.id.et_warning);

        input.setText("");
        setting.findViewById(R.id.tv_save).performClick();
        // An empty entry is refused with a toast.
        Wait.until(() -> "请输入正确的预警数量".equals(ShadowToast.getTextOfLatestToast()));

        input.setText("20");
        setting.findViewById(R.id.tv_save).performClick();
        Wait.until(setting::isFinishing);
        assertEquals(20, mall.db.getAsJsonObject("pay").getAsJsonObject("warnings").get(ACCOUNT).getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Robolectric does not hand the result back by itself, so the test delivers it to the
        // stock screen along with the intent that screen started for the result.
        shadowOf(warehouse).receiveResult(shadowOf(warehouse).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // With the warning at 20, the 正白光 row is now marked as well, though it was not marked at
        // 10.
        Wait.until(() -> stockColour("方形吸顶灯 正白光") == warehouse.getResources().getColor(R.color.del));
    }
}
