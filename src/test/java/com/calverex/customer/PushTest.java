/*
 * Drives push handling. PushActivity gets a notification's extras whose ext JSON holds an action
 * and an id. It must start that action's screen with fromPush set and then finish, and when ext
 * doesn't parse it must open HomeActivity instead. PushReceiver, given a notification broadcast,
 * must post exactly one EventMessage on EventBus with type 48 and data true.
 */
package com.calverex.customer;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.calverex.common.event.EventMessage;
import com.calverex.customer.receive.PushReceiver;
import com.calverex.customer.view.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes: an opened notification routes by its action, a received one updates the message badge.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * ext is nested in an "extras" bundle next to the title. Idling 500 ms lets a delayed start
     * run before the finish and the started intent are checked.
     */
    private Intent open(String ext) {
        Bundle extras = new Bundle();
        extras.putString("ext", ext);
        PushActivity activity = Robolectric.buildActivity(PushActivity.class,
                new Intent().putExtra("title", "订单").putExtra("extras", extras)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachActionOpensItsScreenMarkedFromPush() {
        // Each action is paired with the class name its screen must have; the names are compared
        // as strings.
        String[][] routes = {
                {"message_push_app", "com.calverex.goodsmodule.view.MessageListActivity"},
                {"orders_pack_paid", "com.calverex.ordermodule.view.OrderDetailActivity"},
                {"orders_pack_refund_dealer", "com.calverex.ordermodule.view.StoreOrderDetailActivity"},
                {"balance_withdraw_audit", "com.calverex.personmodule.view.wallet.SettleRecordActivity"}};
        for (String[] route : routes) {
            // The id is the same in every round, so only the action decides the screen.
            Intent next = open("{\"action\":\"" + route[0] + "\",\"id\":\"S100\"}");
            assertEquals(route[0], route[1], next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("fromPush", false));
        }
    }

    @Test
    public void badExtOpensHome() {
        // "{" is not valid JSON.
        assertEquals(HomeActivity.class.getName(), open("{").getComponent().getClassName());
    }

    /**
     * Filled by onEvent only while this test object is registered.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @Test
    public void receivedMessageRaisesTheBadge() {
        // EventBus's default bus is process-wide, so the subscriber is removed in finally even
        // when onReceive throws.
        EventBus.getDefault().register(this);
        try {
            // extraMap is JSON whose ext value is itself a JSON string, which is why its quotes
            // are escaped twice.
            new PushReceiver().onReceive(app, new Intent(MessageReceiver.ACTION_NOTIFICATION)
                    .putExtra("title", "新消息").putExtra("extraMap", "{\"ext\":\"{\\\"action\\\":\\\"message_push_app\\\"}\"}"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(48, events.get(0).getType());
        assertEquals(true, events.get(0).getData());
    }
}
