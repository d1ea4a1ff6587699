/*
 * Robolectric tests of purchase and sales order lists reached through "/order/orderList". The
 * is_sale extra picks sales over purchase orders, and index picks the starting tab. The tests
 * cover the tab row and pager staying in step, filtering by order number, receiving one parcel of
 * a partly shipped order, cancelling an unpaid order, and shipping a sales order offline or by
 * logistics. Stored orders are looked up by id in the mall's "traditionOrders" array.
 * chooseGoodsToShip runs the first steps that both shipping tests share.
 */
package com.calverex.ordermodule;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.mall.MallServer;
import com.calverex.ordermodule.view.order.OrderDetailsActivity;
import com.calverex.ordermodule.view.order.OrderListActivity;
import com.calverex.ordermodule.view.order.OrderSearchActivity;
import com.calverex.ordermodule.view.order.OrderSendActivity;
import com.calverex.ordermodule.view.order.SendOrderActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Purchase and sales orders at /order/orderList (MineFragment's routes): tabs, filter,
 * detail with its parcels, and shipping a sales order.
 */
@RunWith(RobolectricTestRunner.class)
public class TraditionOrdersTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    /**
     * The sale flag selects the sales list over the purchase list, and index selects the starting
     * tab.
     */
    private static OrderListActivity openList(boolean sale, int index) {
        ARouter.getInstance().build("/order/orderList").withBoolean("is_sale", sale).withInt("index", index).navigation();
        return open(OrderListActivity.class);
    }

    /**
     * This screen's lists use the id rv, so the helper waits on that id in the given tab's page.
     */
    private static RecyclerView orders(OrderListActivity screen, int tab, int count) {
        return waitForRows(page(screen.findViewById(R.id.vp), tab), R.id.rv, count);
    }

    /**
     * Finds an order by its id rather than its position. Returns null when no id matches, so a
     * chained call on the result would throw.
     */
    private JsonObject order(String id) {
        for (com.google.gson.JsonElement e : mall.db.getAsJsonArray("traditionOrders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theListOpensOnTheTabItIsAskedForAndFiltersByOrderNumber() {
        OrderListActivity screen = openList(false, 1);
        // Both the pager and the selected item of the tab row must be at index 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(row(screen.findViewById(R.id.rv_tab), 1).findViewById(R.id.tv).isSelected());
        // Tab 1 holds one order, CG20246001, whose button reads "立即付款".
        RecyclerView pay = orders(screen, 1, 1);
        assertEquals("订单编号：CG20246001", text(row(pay, 0), R.id.tv_order_num));
        assertEquals("立即付款", text(row(pay, 0), R.id.tv_status_btn));

        // Clicking the first item of the tab row goes back to tab 0, which holds four orders.
        row(screen.findViewById(R.id.rv_tab), 0).performClick();
        orders(screen, 0, 4);
        ((ViewGroup) screen.findViewById(R.id.top)).getChildAt(2).performClick();
        OrderSearchActivity filter = open(OrderSearchActivity.class);
        ((EditText) filter.findViewById(R.id.edt_order_key)).setText("6003");
        filter.findViewById(R.id.tv_search).performClick();
        RecyclerView found = orders(screen, 0, 1);
        assertEquals("部分发货", text(row(found, 0), R.id.tv_status));
    }

    @Test
    public void receivingAParcelOfAPartlyShippedOrder() {
        OrderListActivity screen = openList(false, 0);
        // Row 2 of tab 0 is order 6003, which is partly shipped.
        row(orders(screen, 0, 4), 2).performClick();
        OrderDetailsActivity detail = open(OrderDetailsActivity.class);
        Wait.until(() -> "部分发货".equals(text(detail, R.id.tv_status)));
        RecyclerView parcels = detail.findViewById(R.id.rv_package);
        // The parcel tabs show "未发货" first, then each waybill as "包裹" followed by a number.
        assertEquals("未发货", text(row(parcels, 0), R.id.tv));
        assertEquals("包裹1", text(row(parcels, 1), R.id.tv));
        // Selecting parcel 1 turns the first bottom button into "确认收货".
        row(parcels, 1).findViewById(R.id.tv).performClick();
        assertEquals("确认收货", text(detail, R.id.tv_btn1));
        detail.findViewById(R.id.tv_btn1).performClick();
        confirmTip();
        // Confirming marks the first waybill with a received field and sets the order's stored
        // status to "402".
        Wait.until(() -> order("6003").getAsJsonArray("waybills").get(0).getAsJsonObject().has("received"));
        assertEquals("402", order("6003").get("status").getAsString());
        // the detail loads again: the parcel's goods are now received
        Wait.until(() -> "已完成".equals(text(row(detail.findViewById(R.id.rv_package), 1), R.id.tv)));
    }

    @Test
    public void cancellingAnUnpaidPurchaseOrderClosesIt() {
        OrderListActivity screen = openList(false, 0);
        // Row 0 of tab 0 is order 6001, which is unpaid.
        row(orders(screen, 0, 4), 0).performClick();
        OrderDetailsActivity detail = open(OrderDetailsActivity.class);
        Wait.until(() -> "待付款".equals(text(detail, R.id.tv_status)));
        assertEquals("取消订单", text(detail, R.id.tv_btn2));
        detail.findViewById(R.id.tv_btn2).performClick();
        confirmTip();
        // The detail reloads as "已关闭". The stored status becomes "700" and the bottom buttons are
        // hidden.
        Wait.until(() -> "已关闭".equals(text(detail, R.id.tv_status)));
        assertEquals("700", order("6001").get("status").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_container).getVisibility());
    }

    /**
     * The steps both shipping tests share: ship the first of three sales orders, select both of
     * its items (the second shows "库存不足") with select all, and go on to the send form.
     */
    private SendOrderActivity chooseGoodsToShip() {
        RecyclerView sales = orders(openList(true, 0), 0, 3);
        assertEquals("发货", text(row(sales, 0), R.id.tv_status_btn));
        row(sales, 0).findViewById(R.id.tv_status_btn).performClick();
        OrderSendActivity goods = open(OrderSendActivity.class);
        RecyclerView items = waitForRows(goods.getWindow().getDecorView(), R.id.rv, 2);
        assertEquals("库存不足", text(row(items, 1), R.id.tv_hint));
        goods.findViewById(R.id.tv_select_all).performClick();
        // Select all counts both items, so the hint reads "已选 2 种商品".
        assertEquals("已选 2 种商品", text(goods, R.id.tv_hint_count));
        goods.findViewById(R.id.tv_next).performClick();
        return open(SendOrderActivity.class);
    }

    @Test
    public void shippingOfflineWhatIsInStockLeavesTheRestToShip() {
        SendOrderActivity send = chooseGoodsToShip();
        // The send form starts on offline delivery, which asks for a courier name and phone.
        assertEquals("线下配送", text(send, R.id.tv_select_type));
        ((EditText) send.findViewById(R.id.tv_distributor)).setText("张师傅");
        ((EditText) send.findViewById(R.id.tv_phone)).setText("13700000000");
        // The form finishes once the ship request succeeds.
        send.findViewById(R.id.tv_submit).performClick();
        Wait.until(send::isFinishing);

        JsonObject order = order("6101");
        // The order moves to status "412", with 3 shipped for the first item and 1 for the second.
        assertEquals("412", order.get("status").getAsString());
        assertEquals(3, order.getAsJsonArray("items").get(0).getAsJsonObject().get("shipped").getAsInt());
        assertEquals(1, order.getAsJsonArray("items").get(1).getAsJsonObject().get("shipped").getAsInt());
        // The courier name is stored as the second express entry of the first waybill.
        assertEquals("张师傅", order.getAsJsonArray("waybills").get(0).getAsJsonObject()
                .getAsJsonArray("express").get(1).getAsJsonObject().get("val").getAsString());
    }

    @Test
    public void shippingByLogisticsWantsATrackingNumber() {
        SendOrderActivity send = chooseGoodsToShip();
        // The type row opens a popup. Choosing logistics delivery and confirming shows the
        // tracking-number row.
        send.findViewById(R.id.ll_send_type).performClick();
        Wait.until(() -> popup() != null);
        popup().findViewById(R.id.tv_logistics_delivery).performClick();
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.ll_logistics_num).getVisibility());
        ((EditText) send.findViewById(R.id.tv_logistics_company)).setText("德邦物流");
        ((EditText) send.findViewById(R.id.tv_logistics_phone)).setText("13700000000");
        // Company and phone alone are not enough: the form toasts "请输入物流单号" and the order keeps
        // status "411".
        send.findViewById(R.id.tv_submit).performClick();
        waitForToast("请输入物流单号");
        assertEquals("411", order("6101").get("status").getAsString());
    }
}
