/*
 * Drives the logged-in home feed through its message badge: an EventBus post makes the badge
 * visible, tapping the message icon opens the message list and hides the badge, and a row of that
 * list opens its detail screen. Each step that depends on loaded content waits with until() before
 * asserting.
 */
package com.calverex.goodsmodule;

import android.view.View;

import com.calverex.common.event.EventMessage;
import com.calverex.goodsmodule.view.MessageDetailActivity;
import com.calverex.goodsmodule.view.MessageListActivity;
import com.calverex.mall.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.goodsmodule.Goods.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The messages opened from the home feed's badge, and a message's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    @Test
    public void messagesClearTheBadgeAndOpenTheirDetails() {
        View feed = home().findViewById(com.calverex.customer.R.id.fl_content);
        // The feed's content must be laid out before the event is posted, so the badge assertion
        // can follow the post directly without a wait.
        until(() -> texts(laidOut(feed)).contains("为你推荐"));
        // The EventMessage arguments are passed as the app's subscriber takes them; the test
        // checks only that the badge then shows.
        EventBus.getDefault().post(new EventMessage(48, true));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.tv_msg_tip).getVisibility());
        feed.findViewById(R.id.iv_msg).performClick();
        MessageListActivity messages = open(MessageListActivity.class);
        // The badge is read on the feed, not the list screen, because opening the list is what
        // hides it.
        assertEquals(View.GONE, feed.findViewById(R.id.tv_msg_tip).getVisibility());
        until(() -> texts(root(messages)).contains("订单已发货"));
        assertTrue(texts(root(messages)).contains("您的订单DD20249001已发货"));
        row(root(messages), "优惠券到账").performClick();
        MessageDetailActivity detail = open(MessageDetailActivity.class);
        assertTrue(texts(root(detail)).contains("优惠券到账"));
    }
}
