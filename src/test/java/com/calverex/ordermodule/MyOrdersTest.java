/*
 * Robolectric tests of the order list screen reached through the "/order/all" route: its tabs, its
 * keyword search, paging by load-more, and how an unpaid order past its pay window is shown.
 * Before each test the shared mall is reset and a session is stored, so every test starts from the
 * same seeded orders. openOrders routes with a tab index and then builds whichever activity the
 * app started. orders waits on that tab's list until it holds the expected row count.
 * OrderDetailTest and RefundTest statically import both helpers.
 */
package com.calverex.ordermodule;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.mall.MallServer;
import com.calverex.ordermodule.view.AllOrderActivity;
import com.calverex.ordermodule.view.OrderListFragment2;
import com.calverex.test.Wait;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;

/**
 * My orders at /order/all (MineFragment's route), in tabs, paged and searched by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * The shared seeded mall, kept so a test can edit its stored orders before it opens a screen.
     */
    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen opens, because it resets the mall's data and stores the login
        // token.
        mall = logIn();
    }

    /**
     * The index extra picks the tab the screen opens on. navigation only starts the activity, and
     * open then waits for that start and builds the activity so its lifecycle runs.
     */
    static AllOrderActivity openOrders(int index) {
        ARouter.getInstance().build("/order/all").withInt("index", index).navigation();
        return open(AllOrderActivity.class);
    }

    /**
     * Waits until the given tab's fragment page has a list of exactly count orders. A wrong count
     * leaves the call waiting in Wait.until instead of failing on an assert here.
     */
    static RecyclerView orders(AllOrderActivity screen, int tab, int count) {
        return waitForRows(page(screen.findViewById(R.id.vp), tab), R.id.rv_order, count);
    }

    @Test
    public void allTabListsTheNewestOrdersAndSearchFindsByTitle() {
        // Tab 0 lists five seeded orders, with order number DD20249001 in the first row.
        AllOrderActivity screen = openOrders(0);
        RecyclerView list = orders(screen, 0, 5);
        // The first row is the unpaid order: its state reads "待付款" and its action reads "去付款".
        assertEquals("订单：DD20249001", text(row(list, 0), R.id.tv_order_sn));
        assertEquals("待付款", text(row(list, 0), R.id.tv_state));
        assertEquals("去付款", text(row(list, 0), R.id.tv_pay));

        EditText search = screen.findViewById(R.id.et_search);
        // The keyword "吊灯" matches two of the seeded orders, so the list goes from 5 rows to 2.
        search.setText("吊灯");
        // Only an ACTION_DOWN of the Enter key is sent, so the screen must start its search on
        // that event alone.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // orders is called again because the search reloads the list after a request.
        list = orders(screen, 0, 2);
        assertEquals("订单：DD20249002", text(row(list, 0), R.id.tv_order_sn));
        assertEquals("订单：DD20249004", text(row(list, 1), R.id.tv_order_sn));
    }

    @Test
    public void theKeyboardsSearchKeySearches() {
        AllOrderActivity screen = openOrders(0);
        orders(screen, 0, 5);
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("吊灯");
        // onEditorAction with IME_ACTION_SEARCH is what the soft keyboard's search key delivers.
        // This is a second path into the same search as the Enter key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = orders(screen, 0, 2);
        assertEquals("订单：DD20249004", text(row(list, 1), R.id.tv_order_sn));
    }

    @Test
    public void eachTabHoldsItsStatesAndTheListPagesToItsEnd() {
        // Opening on index 1 shows two orders. The second row reads "待付定金" and shows a time text.
        AllOrderActivity screen = openOrders(1);
        RecyclerView pay = orders(screen, 1, 2);
        assertEquals("订单：DD20249001", text(row(pay, 0), R.id.tv_order_sn));
        assertEquals("待付定金", text(row(pay, 1), R.id.tv_state));
        assertEquals(View.VISIBLE, row(pay, 1).findViewById(R.id.tv_time).getVisibility());

        SmartTabLayout tabs = screen.findViewById(R.id.tab);
        // Clicking tab 3 moves the pager to that tab, which holds one order reading "待收货".
        tabs.getTabAt(3).performClick();
        RecyclerView receipt = orders(screen, 3, 1);
        assertEquals("待收货", text(row(receipt, 0), R.id.tv_state));

        tabs.getTabAt(0).performClick();
        RecyclerView all = orders(screen, 0, 5);
        // fragment asks the pager's adapter for page 0. The test then calls onLoadMore directly
        // with that page's refresh layout instead of scrolling.
        OrderListFragment2 first = (OrderListFragment2) fragment(screen.findViewById(R.id.vp), 0);
        SmartRefreshLayout refresh = first.getView().findViewById(R.id.refresh);
        first.onLoadMore(refresh);
        // One load-more adds three orders, taking the list from 5 to 8, and the last of them is
        // DD20249008.
        all = orders(screen, 0, 8);
        assertEquals("订单：DD20249008", text(row(all, 7), R.id.tv_order_sn));
        // A second load-more finds nothing more: the screen toasts "没有更多数据了" and the count stays
        // at 8.
        first.onLoadMore(refresh);
        waitForToast("没有更多数据了");
        assertEquals(8, all.getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidOrderPastItsPayWindowIsListedCancelled() {
        // payExpireAt is in seconds, so this puts the first order's pay window one second in the
        // past before the list is opened.
        mall.db.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("payExpireAt", System.currentTimeMillis() / 1000 - 1);
        RecyclerView list = orders(openOrders(0), 0, 5);
        // With the window past, the row reads "已取消" and its pay button is hidden.
        assertEquals("已取消", text(row(list, 0), R.id.tv_state));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_pay).getVisibility());
    }
}
