/*
 * Robolectric tests of the store order screens reached through "/order/store": the tab lists,
 * searching by buyer, an order's detail, and auditing it. openStore routes with or without a tab
 * index; without one, the screen opens on its audit tab at index 0. orders waits on a tab's list
 * for a given row count, and stored orders are read from the mall's "storeOrders" array by
 * position. The audit test checks the stored ship and address, and that the audit tab reloads
 * without the audited order.
 */
package com.calverex.ordermodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.mall.MallServer;
import com.calverex.ordermodule.view.AllStoreOrderActivity;
import com.calverex.ordermodule.view.AuditOrderActivity;
import com.calverex.ordermodule.view.SearchOrderActivity;
import com.calverex.ordermodule.view.StoreOrderDetailActivity;
import com.calverex.ordermodule.view.StoreOrderListFragment;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;

/**
 * The store's orders at /order/store (MineFragment's routes): tabs, search, detail, audit.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreOrdersTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    /**
     * A null index routes with no extra, so the screen's own default tab gets tested. A number is
     * passed as the "index" int extra.
     */
    private static AllStoreOrderActivity openStore(Integer index) {
        if (index == null) {
            ARouter.getInstance().build("/order/store").navigation();
        } else {
            ARouter.getInstance().build("/order/store").withInt("index", index).navigation();
        }
        return open(AllStoreOrderActivity.class);
    }

    /**
     * Works like MyOrdersTest.orders but is typed to the store screen's activity.
     */
    private static RecyclerView orders(AllStoreOrderActivity screen, int tab, int count) {
        return waitForRows(page(screen.findViewById(R.id.vp), tab), R.id.rv_order, count);
    }

    /**
     * Returns the stored object itself, so reads after an action see what the mall changed.
     */
    private JsonObject order(int index) {
        return mall.db.getAsJsonArray("storeOrders").get(index).getAsJsonObject();
    }

    @Test
    public void theStoreOpensOnOrdersToAuditAndItsAllTabPages() {
        // The default tab lists two orders awaiting audit, and the second is the distributor's
        // order.
        RecyclerView audit = orders(openStore(null), 0, 2);
        assertEquals("订单编号：MD20248001", text(row(audit, 0), R.id.tv_title));
        assertEquals("买家名称：王五", text(row(audit, 1), R.id.tv_buyer));
        assertEquals("分销商-南方灯饰", text(row(audit, 1), R.id.tv_store_name));

        // Index 4 opens the all tab, whose first page shows five orders.
        AllStoreOrderActivity screen = openStore(4);
        RecyclerView all = orders(screen, 4, 5);
        assertEquals(View.VISIBLE, row(all, 4).findViewById(R.id.tv_status).getVisibility());
        StoreOrderListFragment tab = (StoreOrderListFragment) fragment(screen.findViewById(R.id.vp), 4);
        // Load-more is called directly on the tab's fragment with its refresh layout. It adds one
        // order, taking the list from 5 to 6.
        tab.onLoadMore((SmartRefreshLayout) tab.getView().findViewById(R.id.refresh));
        all = orders(screen, 4, 6);
        // The sixth row shows the finished image and hides its status text.
        assertEquals(View.VISIBLE, row(all, 5).findViewById(R.id.iv_finished).getVisibility());
        assertEquals(View.GONE, row(all, 5).findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void searchFindsOrdersByBuyer() {
        AllStoreOrderActivity screen = openStore(null);
        ((ViewGroup) screen.findViewById(R.id.top)).getChildAt(2).performClick();
        SearchOrderActivity search = open(SearchOrderActivity.class);
        // Searching with empty text only toasts "请输入订单编号或买家名称".
        search.findViewById(R.id.tv_search).performClick();
        waitForToast("请输入订单编号或买家名称");
        ((EditText) search.findViewById(R.id.et_search)).setText("孙八");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = waitForRows(search.getWindow().getDecorView(), R.id.rv_order, 1);
        assertEquals("订单编号：MD20248005", text(row(found, 0), R.id.tv_title));
        row(found, 0).performClick();
        // next reads the started intent without building the activity, so the check covers only
        // which screen the row starts.
        assertEquals(StoreOrderDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anOrderToAuditShowsItsDistributorAndTheAuditButton() {
        // Row 1 of the audit tab is the distributor's order.
        row(orders(openStore(null), 0, 2), 1).performClick();
        StoreOrderDetailActivity detail = open(StoreOrderDetailActivity.class);
        // The state text appears once the detail's request returns.
        Wait.until(() -> "待审核".equals(text(detail, R.id.order_state_tv)));
        assertEquals("分销订单", text(detail, R.id.order_source_tv));
        assertEquals("¥799.00", text(detail, R.id.tv_store_price));
        // btn_container is visible for this order, and its first button starts the audit screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_container).getVisibility());
        detail.findViewById(R.id.order_manager_details_btn_tv1).performClick();
        assertEquals(AuditOrderActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void auditingWithAShipAndAnAddressSendsTheOrderOn() {
        AllStoreOrderActivity screen = openStore(null);
        // The row's own tv_btn opens the audit screen directly, without going through the detail.
        row(orders(screen, 0, 2), 0).findViewById(R.id.tv_btn).performClick();
        AuditOrderActivity audit = open(AuditOrderActivity.class);
        // The contact line is filled after a request, so the test waits for it.
        Wait.until(() -> "张三 13900000000".equals(text(audit, R.id.tv_link_type)));
        audit.findViewById(R.id.tv_logistics_type).performClick();
        // pick(0) takes the first logistics option, which the mall later stores as "德邦物流".
        pick(0);
        // Submitting with no receiving info toasts "请选择收货信息", and a popup shows from which pick(1)
        // takes the second address.
        audit.findViewById(R.id.tv_submit).performClick();
        waitForToast("请选择收货信息");
        pick(1);
        assertEquals("广东省佛山市南海区二号仓", text(audit, R.id.tv_receive_info));
        audit.findViewById(R.id.tv_submit).performClick();
        // The audit screen finishes once the audit request succeeds.
        Wait.until(audit::isFinishing);

        // The audited order now has status "300", the chosen ship, and the chosen address under
        // collection.
        assertEquals("300", order(0).get("status").getAsString());
        assertEquals("德邦物流", order(0).get("ship").getAsString());
        assertEquals("广东省佛山市南海区二号仓", order(0).getAsJsonObject("collection").get("address").getAsString());
        // After the audit, the app starts the store order detail.
        assertEquals(StoreOrderDetailActivity.class.getName(), next().getComponent().getClassName());
        // the audit tab, told of it, loads again without the order
        RecyclerView audited = orders(screen, 0, 1);
        assertEquals("订单编号：MD20248002", text(row(audited, 0), R.id.tv_title));
    }
}
