/*
 * Checks how BaseActivity2.handleResponse routes a parsed response to a ResultCallback by its
 * status. Statuses 200, 201 and 402 reach onSuccess. 303 fails and toasts the server message. 301
 * and 302 clear the stored token and start the login screen. Any other status fails with the
 * server's message, and a null bean fails with the network-error string and code -1. Each test
 * parses JSON with Gson, dispatches it through a bare subclass, then drains the main looper before
 * asserting.
 */
package com.calverex.common.base;

import android.content.Intent;

import com.calverex.common.R;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The response dispatch that every repository inherits.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    /**
     * Minimal concrete subclass, so that handleResponse can be called; initData is left empty
     * because only the dispatch is tested.
     */
    static class Repository extends BaseActivity2 {
        @Override
        protected void initData() {
        }
    }

    /**
     * Keeps whatever the dispatch delivered; on the failure branch success stays null, and on the
     * success branch message stays null.
     */
    static class Recorder implements ResultCallback<String> {
        BaseBean<String> success;
        String message;
        int code;

        @Override
        public void onSuccess(BaseBean<String> result) {
            success = result;
        }

        @Override
        public void onFailure(String msg, int code) {
            message = msg;
            this.code = code;
        }
    }

    private Recorder dispatch(String json) {
        // The TypeToken keeps the generic type, so Gson reads result as a String. Null JSON passes
        // a null bean, which is the case missingBodyIsNetworkError checks.
        BaseBean<String> bean = json == null ? null
                : new Gson().<BaseBean<String>>fromJson(json, new TypeToken<BaseBean<String>>() {}.getType());
        Recorder recorder = new Recorder();
        new Repository().handleResponse(bean, recorder);
        // Anything handleResponse posted to the main thread, such as a toast or an activity start,
        // has run before the asserts.
        ShadowLooper.idleMainLooper();
        return recorder;
    }

    @Test
    public void successStatusesReachOnSuccess() {
        for (int status : new int[]{200, 201, 402}) {
            Recorder recorder = dispatch("{\"status\":" + status + ",\"msg\":\"ok\",\"result\":\"r\"}");
            assertNotNull("status " + status, recorder.success);
            assertEquals("r", recorder.success.getResult());
            assertNull(recorder.message);
        }
    }

    @Test
    public void warningFailsAndShowsTheMessage() {
        Recorder recorder = dispatch("{\"status\":303,\"msg\":\"库存不足\"}");
        assertNull(recorder.success);
        assertEquals("库存不足", recorder.message);
        assertEquals(303, recorder.code);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginClearsTokenAndOpensLogin() {
        for (int status : new int[]{301, 302}) {
            // The token is set again in each round, so each status proves on its own that it
            // clears it.
            SpUtils.getDefaultInstance().putString("token", "abc");
            Recorder recorder = dispatch("{\"status\":" + status + ",\"msg\":\"请登录\"}");
            assertEquals("", SpUtils.getDefaultInstance().getString("token"));
            // getNextStartedActivity takes the intent off the queue, so the second round sees only
            // its own start.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.calverex.loginmodule.view.LoginActivity", next.getComponent().getClassName());
            assertEquals(status, recorder.code);
        }
    }

    @Test
    public void otherStatusFailsWithServerMessage() {
        Recorder recorder = dispatch("{\"status\":500,\"msg\":\"服务器错误\"}");
        assertNull(recorder.success);
        assertEquals("服务器错误", recorder.message);
        assertEquals(500, recorder.code);
    }

    @Test
    public void missingBodyIsNetworkError() {
        Recorder recorder = dispatch(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), recorder.message);
        assertEquals(-1, recorder.code);
    }
}
