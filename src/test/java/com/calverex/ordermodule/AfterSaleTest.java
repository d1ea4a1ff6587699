/*
 * Covers the after-sale page of my orders, which setUp opens at page 5 of its ViewPager. Its first
 * inner page lists orders that can be claimed, and its second, reached through tv_apply_record,
 * lists the four seeded applications. Some tests go from an order to its goods and then to the
 * apply form, and check the mall's afterSales array. Others act on an application's row or its
 * detail screen: cancelling, re-applying, confirming a replacement or filing the return shipment.
 * service reads an application from the mall by id, so each action is checked against the stored
 * status.
 */
package com.calverex.ordermodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calverex.common.widget.InputEditText;
import com.calverex.mall.MallServer;
import com.calverex.ordermodule.view.AfterSaleDetailActivity;
import com.calverex.ordermodule.view.AllOrderActivity;
import com.calverex.ordermodule.view.ApplyAfterSaleActivity;
import com.calverex.ordermodule.view.SelectAfterSaleGoodsActivity;
import com.calverex.ordermodule.view.ShipActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.ordermodule.MyOrdersTest.openOrders;
import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * After-sale, the sixth tab of my orders (MineFragment's "售后订单", index 5): orders to
 * claim and the applications, choosing goods, applying, an application's detail, the return shipment.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    private MallServer mall;
    /**
     * This is the after-sale page inside the orders pager; its own inner pager holds the orders to
     * claim and the application records.
     */
    private View hub;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        AllOrderActivity screen = openOrders(5);
        hub = page(screen.findViewById(R.id.vp), 5);
    }

    /**
     * A linear search of afterSales by id that returns null when nothing matches, so a missing
     * application fails at the caller's get.
     */
    private JsonObject service(String id) {
        for (com.google.gson.JsonElement e : mall.db.getAsJsonArray("afterSales")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private RecyclerView records(int count) {
        hub.findViewById(R.id.tv_apply_record).performClick();
        // Waits until the records list shows count rows; its one caller, openRecord, asks for all
        // four.
        return waitForRows(page(hub.findViewById(R.id.vp), 1), R.id.rv_order, count);
    }

    private AfterSaleDetailActivity openRecord(int position) {
        row(records(4), position).performClick();
        AfterSaleDetailActivity detail = open(AfterSaleDetailActivity.class);
        // The detail fills in after a request, and a non-empty after-sale number marks it as
        // loaded.
        Wait.until(() -> !text(detail, R.id.tv_after_sale_sn).isEmpty());
        return detail;
    }

    @Test
    public void choosingGoodsOfAnOrderAndApplyingMakesAnApplication() {
        RecyclerView orders = waitForRows(page(hub.findViewById(R.id.vp), 0), R.id.rv_order, 1);
        assertEquals("订单编号：DD20249004", text(row(orders, 0), R.id.tv_order_sn));
        // On this list, an order's tv_pay button opens the goods to choose from.
        row(orders, 0).findViewById(R.id.tv_pay).performClick();
        SelectAfterSaleGoodsActivity goods = open(SelectAfterSaleGoodsActivity.class);
        RecyclerView items = waitForRows(goods.getWindow().getDecorView(), R.id.rv, 2);
        assertEquals("申请售后", text(row(items, 0), R.id.tv_apply));

        row(items, 0).findViewById(R.id.tv_apply).performClick();
        ApplyAfterSaleActivity apply = open(ApplyAfterSaleActivity.class);
        Wait.until(() -> "餐厅吊灯".equals(text(apply, R.id.tv_name)));
        apply.findViewById(R.id.cause_container).performClick();
        // Index 0 of the cause picker gives the cause asserted next.
        pick(0);
        assertEquals("商品损坏", text(apply, R.id.tv_cause));
        ((EditText) apply.findViewById(R.id.edt_exp)).setText("灯罩有裂纹");
        apply.findViewById(R.id.tv_submit).performClick();
        Wait.until(apply::isFinishing);

        // The new application appears under id 7005 and records the chosen order item, amount 1
        // and status "101".
        JsonObject made = service("7005");
        assertEquals("900401", made.get("ordersItemId").getAsString());
        assertEquals("101", made.get("status").getAsString());
        assertEquals("1", made.get("amount").getAsString());
        // The goods row updates in place without reopening the screen; its status and button now
        // reflect the open application.
        assertEquals("等待卖家审核", text(row(items, 0), R.id.tv_status).replace("售后状态：", ""));
        assertEquals("取消申请", text(row(items, 0), R.id.tv_apply));
    }

    @Test
    public void anApplicationWantsACauseAndAnExplanation() {
        RecyclerView orders = waitForRows(page(hub.findViewById(R.id.vp), 0), R.id.rv_order, 1);
        row(orders, 0).findViewById(R.id.tv_pay).performClick();
        SelectAfterSaleGoodsActivity goods = open(SelectAfterSaleGoodsActivity.class);
        row(waitForRows(goods.getWindow().getDecorView(), R.id.rv, 2), 1).findViewById(R.id.tv_apply).performClick();
        ApplyAfterSaleActivity apply = open(ApplyAfterSaleActivity.class);
        Wait.until(() -> "落地灯".equals(text(apply, R.id.tv_name)));
        // Submitting an empty form is refused twice: first for the missing cause, then, once a
        // cause is picked, for the missing explanation.
        apply.findViewById(R.id.tv_submit).performClick();
        waitForToast("请选择售后原因");
        Wait.until(() -> popup() != null);
        pick(1);
        apply.findViewById(R.id.tv_submit).performClick();
        waitForToast("请输入售后说明");
        assertFalse(apply.isFinishing());
        // The count is still the four seeded applications, so neither refused submit reached the
        // mall.
        assertEquals(4, mall.db.getAsJsonArray("afterSales").size());
    }

    @Test
    public void aCancelledApplicationCanBeMadeAgainFromTheRecord() {
        RecyclerView list = records(4);
        // Each record's button follows its application's state, and the four seeded records show
        // four different actions in this order.
        assertEquals("填写物流", text(row(list, 0), R.id.tv_apply));
        assertEquals("确认收到", text(row(list, 1), R.id.tv_apply));
        assertEquals("查看详情", text(row(list, 2), R.id.tv_apply));
        assertEquals("取消申请", text(row(list, 3), R.id.tv_apply));
        row(list, 3).findViewById(R.id.tv_apply).performClick();
        // The cancel goes through only after confirmTip.
        confirmTip();
        Wait.until(() -> "重新申请".equals(text(row(list, 3), R.id.tv_apply)));
        // The row's label and the stored status change together, and the stored status becomes
        // "800".
        assertEquals("800", service("7004").get("status").getAsString());

        row(list, 3).findViewById(R.id.tv_apply).performClick();
        ApplyAfterSaleActivity apply = open(ApplyAfterSaleActivity.class);
        // Re-applying opens the form prefilled with the cancelled application's cause and
        // explanation, and submitting writes back to application 7004.
        Wait.until(() -> "商品损坏".equals(text(apply, R.id.tv_cause)));
        assertEquals("收到的灯不亮", ((EditText) apply.findViewById(R.id.edt_exp)).getText().toString());
        ((EditText) apply.findViewById(R.id.edt_exp)).setText("灯不亮，换一个");
        apply.findViewById(R.id.tv_submit).performClick();
        Wait.until(apply::isFinishing);
        assertEquals("101", service("7004").get("status").getAsString());
        assertEquals("灯不亮，换一个", service("7004").get("buyExplain").getAsString());
        assertEquals("取消申请", text(row(list, 3), R.id.tv_apply));
    }

    @Test
    public void aRefusedApplicationShowsWhy() {
        AfterSaleDetailActivity detail = openRecord(2);
        assertEquals("卖家拒绝售后", text(detail, R.id.tv_status));
        assertEquals("审核不通过原因：凭证不清晰", text(detail, R.id.tv_refuse_msg));
        assertEquals("补配件", text(detail, R.id.tv_after_sale_type));
        // A refused application offers no action, so the bottom bar is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void confirmingTheReplacementEndsTheApplication() {
        AfterSaleDetailActivity detail = openRecord(1);
        assertEquals("顺丰快递", text(detail, R.id.tv_receive_logistics_name));
        detail.findViewById(R.id.tv_send).performClick();
        confirmTip();
        // Confirming receipt moves the application to status "700" and removes the bottom bar.
        Wait.until(() -> "售后成功".equals(text(detail, R.id.tv_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("700", service("7002").get("status").getAsString());
    }

    @Test
    public void theReturnShipmentWantsANumberAndReachesTheApplication() {
        AfterSaleDetailActivity detail = openRecord(0);
        assertEquals("填写物流", text(detail, R.id.tv_send));
        detail.findViewById(R.id.tv_send).performClick();
        ShipActivity ship = open(ShipActivity.class);
        ((InputEditText) ship.findViewById(R.id.edt_company)).setText("中通快递");
        ship.findViewById(R.id.tv_submit).performClick();
        // A carrier without a tracking number is refused; the shipment is sent only once both
        // fields are filled.
        waitForToast("请填写物流单号");
        ((InputEditText) ship.findViewById(R.id.edt_num)).setText("ZT88001");
        ship.findViewById(R.id.tv_submit).performClick();
        Wait.until(ship::isFinishing);

        JsonObject service = service("7001");
        assertEquals("400", service.get("status").getAsString());
        // The number is stored under backShipData, and the detail screen, still open, refreshes
        // its status and carrier without being reopened.
        assertEquals("ZT88001", service.getAsJsonObject("backShipData").get("number").getAsString());
        Wait.until(() -> "等待卖家收货".equals(text(detail, R.id.tv_status)));
        assertEquals("中通快递", text(detail, R.id.tv_logistics_name));
    }
}
