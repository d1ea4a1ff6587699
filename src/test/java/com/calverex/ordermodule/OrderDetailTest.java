/*
 * Robolectric tests of an order's detail screen opened from a row of my orders. They cover
 * cancelling an unpaid order, the pay countdown running out, paying a presale's balance, and
 * viewing a shipped order's parcels. Each test starts from a reset mall and session, then reaches
 * a row with MyOrdersTest's openOrders and orders. openDetail clicks the row and waits for the
 * detail list to load. Results are checked both on screen and in the mall's stored orders, which
 * are read through order. RefundTest reuses openDetail.
 */
package com.calverex.ordermodule;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverex.mall.MallServer;
import com.calverex.ordermodule.view.AllOrderActivity;
import com.calverex.ordermodule.view.LogisticsInfoActivity;
import com.calverex.ordermodule.view.OrderDetailActivity;
import com.calverex.ordermodule.view.StatusSuccessActivity;
import com.calverex.paymodule.view.ConfirmOrderActivity;
import com.calverex.paymodule.view.PayConfirmActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.calverex.ordermodule.MyOrdersTest.openOrders;
import static com.calverex.ordermodule.MyOrdersTest.orders;
import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An order's detail from my orders, cancelling it, and tracking its shipment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * The shared mall: tests edit its stored orders before opening screens and read them back
     * after acting.
     */
    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        // Resets the seeded data and the session, so one test's edits to the orders never reach
        // the next test.
        mall = logIn();
    }

    /**
     * Gson's get returns the stored object itself, not a copy, so addProperty on the result
     * changes what the mall serves next.
     */
    private JsonObject order(int index) {
        return mall.db.getAsJsonArray("orders").get(index).getAsJsonObject();
    }

    /** Opens the detail of a row of a tab of my orders, as tapping it does. */
    static OrderDetailActivity openDetail(AllOrderActivity screen, int tab, int count, int position) {
        // row lays the list out first so the row exists and can be clicked. The click starts the
        // detail activity, which open then builds.
        row(orders(screen, tab, count), position).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class);
        // The detail list fills after a request, so the helper waits for its item count to go
        // above one before the rows and buttons are read.
        Wait.until(() -> detail.findViewById(R.id.rv_detail) != null
                && ((RecyclerView) detail.findViewById(R.id.rv_detail)).getAdapter().getItemCount() > 1);
        return detail;
    }

    /**
     * The first row of the detail list, which holds the status, name and logistics texts the tests
     * read.
     */
    private static View info(OrderDetailActivity detail) {
        return row(detail.findViewById(R.id.rv_detail), 0);
    }

    @Test
    public void cancellingAnUnpaidOrderShowsTheResultAndTheListAfter() {
        AllOrderActivity screen = openOrders(0);
        OrderDetailActivity detail = openDetail(screen, 0, 5, 0);
        assertEquals("待付款", text(info(detail), R.id.tv_status));
        assertEquals("李明", text(info(detail), R.id.tv_name));
        // For an unpaid order the two bottom buttons read "立即支付" and "取消订单".
        assertEquals("立即支付", text(detail, R.id.tv_see));
        assertEquals("取消订单", text(detail, R.id.tv_cancel));

        // Cancelling asks for confirmation in a tip popup; confirmTip waits for the popup and
        // presses confirm.
        detail.findViewById(R.id.tv_cancel).performClick();
        confirmTip();
        // Waits until the first stored order's status becomes "600" after the cancel request.
        Wait.until(() -> "600".equals(status(order(0))));
        // The cancel also starts a result screen showing "订单已取消" and the order number.
        StatusSuccessActivity result = open(StatusSuccessActivity.class);
        waitForText(result, R.id.tv_status, "订单已取消");
        assertEquals("订单编号：DD20249001", text(result, R.id.tv_order_number));
        // the screen turns closed and the list, told by the detail, loads the order again
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cancel).getVisibility());
        // orders is called on each pass so the check sees the list as it is after its reload.
        Wait.until(() -> "已取消".equals(text(row(orders(screen, 0, 5), 0), R.id.tv_state)));
    }

    /**
     * Callers compare the result with strings such as "600".
     */
    private static String status(JsonObject order) {
        return order.get("status").getAsString();
    }

    @Test
    public void thePayCountdownClosesTheOrderWhenItRunsOut() {
        // A pay window 90 seconds ahead makes the detail show a countdown ending in "分后自动取消" and
        // keeps the cancel button visible.
        order(0).addProperty("payExpireAt", System.currentTimeMillis() / 1000 + 90);
        OrderDetailActivity detail = openDetail(openOrders(0), 0, 5, 0);
        assertTrue(text(detail, R.id.tv_time).endsWith("分后自动取消"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());

        // Advancing the main looper by 91 seconds, one second past the 90-second window, runs the
        // countdown out. The screen then hides both buttons and shows "交易已关闭".
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_see).getVisibility());
        assertEquals("交易已关闭", text(info(detail), R.id.tv_logistics_info));
    }

    @Test
    public void aPresaleWhoseFinalPaymentOpenedPaysItsBalance() {
        // The stored order at index 6 is edited before the list loads, so the list and the detail
        // both show the edited values.
        JsonObject presale = order(6);
        // Together with the ext edit below, this status makes the detail read "待付尾款".
        presale.addProperty("status", "111");
        // ext holds JSON as a plain string and is edited by text replacement. The search text must
        // match its spacing exactly, or the string stays unchanged.
        presale.addProperty("ext", presale.get("ext").getAsString().replace("\"finalStartAt\": 4102444800", "\"finalStartAt\": 1716000000"));
        // Tab 1 lists two orders, and this order is its second row.
        OrderDetailActivity detail = openDetail(openOrders(1), 1, 2, 1);
        assertEquals("待付尾款", text(info(detail), R.id.tv_status));

        // tv_see leads to the confirm screen, and submitting there starts the cashier.
        detail.findViewById(R.id.tv_see).performClick();
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class);
        confirm.findViewById(com.calverex.paymodule.R.id.tv_submit).performClick();
        PayConfirmActivity cashier = open(PayConfirmActivity.class);
        // the balance, 1799.00, less what the confirm screen took off it
        assertEquals("T9007F", presale.get("tradeId").getAsString());
        waitForText(cashier, com.calverex.paymodule.R.id.cashier_desk_price_tv, "¥" + presale.get("payFee").getAsString());
    }

    @Test
    public void aShippedOrdersLogisticsShowEachParcel() {
        // Tab 3 holds one shipped order. On its detail, the tv_cancel button reads "查看物流" instead
        // of cancel.
        OrderDetailActivity detail = openDetail(openOrders(3), 3, 1, 0);
        assertEquals("查看物流", text(detail, R.id.tv_cancel));
        detail.findViewById(R.id.tv_cancel).performClick();
        LogisticsInfoActivity logistics = open(LogisticsInfoActivity.class);
        ViewPager pager = logistics.findViewById(R.id.pager);
        // The logistics pager gets its adapter and its first page after a request, so the test
        // waits for both.
        Wait.until(() -> pager.getAdapter() != null && page(pager, 0) != null);
        // Each parcel gets a tab titled "包裹" followed by its number.
        assertEquals("包裹1", ((TextView) ((SmartTabLayout) logistics.findViewById(R.id.tab)).getTabAt(0)).getText().toString());
        View parcel = page(pager, 0);
        // Row 1 of the express list holds the tracking number, and row 0 of the info list holds
        // the event text.
        assertEquals("SF1090031", text(row(parcel.findViewById(R.id.rv_express), 1), R.id.tv_content));
        assertEquals("快件已到达广州转运中心", text(row(parcel.findViewById(R.id.rv_info), 0), R.id.tv_desc));
    }
}
