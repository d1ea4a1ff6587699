/*
 * Checks how WXPayEntryActivity answers pay results. Each test builds a PayResp with one error
 * code, routes it through the WeChat SDK's MMessageActV2.send as the WeChat app would, and creates
 * the activity from the intent that send started. Before each test the test object subscribes
 * itself to the default EventBus, and it leaves afterwards. Meanwhile it collects the type of
 * every EventMessage posted, so the assertions see what the activity posted during create.
 */
package com.calverex.customer.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.common.event.EventMessage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's pay result, delivered to the app's entry activity the way WeChat sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Filled by onEvent; JUnit makes a new test instance for each test, so the list starts empty
     * every time.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getType());
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // The default bus outlives the test, so without this call it would keep the instance and
        // hand it events from later tests.
        EventBus.getDefault().unregister(this);
    }

    private WXPayEntryActivity deliver(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, errCode among them, under the keys the SDK reads
        // back on the receiving side.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // send starts an activity from the application context. Under Robolectric that start is
        // only recorded, so the next line can pick the intent up.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Only create runs, so the assertions below rely on the result being handled, and the
        // activity finishing, within onCreate.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
    }

    @Test
    public void paidPostsSuccessAndFinishes() {
        WXPayEntryActivity activity = deliver(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, events.size());
        // A paid result must post exactly one event, of type 18.
        assertEquals(18, (int) events.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledTellsTheUserAndPostsNothing() {
        WXPayEntryActivity activity = deliver(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(events.isEmpty());
        // The cancel path shows a toast, posts no event and still finishes the activity.
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
