/*
 * Robolectric tests of the refund form for the single order in tab 2 of my orders. setUp resets
 * the mall, opens that order's detail through OrderDetailTest.openDetail, checks that the refund
 * button is visible and clicks it, so each test starts on a fresh form. fill enters the contact
 * and submits. The tests then check the mall's stored order at index 1.
 */
package com.calverex.ordermodule;

import android.view.View;

import com.calverex.common.widget.InputEditText;
import com.calverex.mall.MallServer;
import com.calverex.ordermodule.view.OrderDetailActivity;
import com.calverex.ordermodule.view.RefundReasonActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.ordermodule.MyOrdersTest.openOrders;
import static com.calverex.ordermodule.OrderDetailTest.openDetail;
import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Asking a refund for a paid order that waits for delivery, from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    private MallServer mall;
    private OrderDetailActivity detail;
    private RefundReasonActivity refund;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
        // Tab 2 holds exactly one order, so its detail is opened from row 0.
        detail = openDetail(openOrders(2), 2, 1, 0);
        // The refund button must be visible here, or setup fails before any test runs.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_refund).getVisibility());
        detail.findViewById(R.id.tv_refund).performClick();
        refund = open(RefundReasonActivity.class);
    }

    /**
     * fill submits on every call, so a test can refill and resubmit the same form to reach each
     * check in turn.
     */
    private void fill(String name, String phone) {
        ((InputEditText) refund.findViewById(R.id.input_name)).setText(name);
        ((InputEditText) refund.findViewById(R.id.input_phone)).setText(phone);
        refund.findViewById(R.id.tv_refund).performClick();
    }

    @Test
    public void aRefundWithReasonAndContactClosesTheOrder() {
        refund.findViewById(R.id.tv_select).performClick();
        // Option 1 of the reason popup reads "地址填写错误" and is stored as returnCauseId "2", one
        // above its index.
        pick(1);
        assertEquals("地址填写错误", text(refund, R.id.tv_select));
        fill("李明", "13800000001");
        // The form finishes itself once the refund request succeeds.
        Wait.until(refund::isFinishing);
        JsonObject order = mall.db.getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("600", order.get("status").getAsString());
        assertEquals("2", order.getAsJsonObject("refund").get("returnCauseId").getAsString());
        // the detail, told of the refund, closes the order on screen
        assertEquals(View.GONE, detail.findViewById(R.id.tv_refund).getVisibility());
    }

    @Test
    public void theFormWantsAReasonAChineseNameAndAPhone() {
        // Submitting with no reason chosen toasts "请选择退款原因" and opens the reason popup, which the
        // test then waits for.
        fill("李明", "13800000001");
        waitForToast("请选择退款原因");
        Wait.until(() -> popup() != null);
        pick(0);
        // A name in Latin letters fails the Chinese-name check, and later a seven-digit phone
        // fails the phone-format check.
        fill("Li Ming", "13800000001");
        waitForToast("联系人请输入中文");
        fill("李明", "1380000");
        waitForToast("手机号格式不正确");
        assertFalse(refund.isFinishing());
        // After three rejected submits, the order still has status "300" and the form is still
        // open.
        assertEquals("300", mall.db.getAsJsonArray("orders").get(1).getAsJsonObject().get("status").getAsString());
    }
}
