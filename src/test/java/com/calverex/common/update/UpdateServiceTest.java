/*
 * Runs the update check against the shared MallServer, which is reset before each test.
 * UpdateService.start queues a service intent, Robolectric runs the service with it, and the test
 * waits until the service stops itself or an activity is started. A version named 1.0.1 in the
 * mall data leads to UpdateActivity showing the expected content text. Unchanged data leads to a
 * self-stop and no screen.
 */
package com.calverex.common.update;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check against the mall: UpdateService asks, UpdateActivity offers the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private MallServer mall;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        // The server is shared between tests, so the reset keeps one test's version change from
        // reaching the next.
        mall.reset();
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    private UpdateService check() {
        UpdateService.start(RuntimeEnvironment.getApplication(), false);
        // Under Robolectric, start only queues the intent; the service is built and its command
        // run by hand on the next line.
        Intent intent = app.getNextStartedService();
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        // Waits for either outcome; peek leaves the activity intent queued for the test to take.
        Wait.until(() -> shadowOf(service).isStoppedBySelf() || app.peekNextStartedActivity() != null);
        return service;
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() {
        mall.db.getAsJsonObject("version").addProperty("name", "1.0.1");
        check();
        Intent next = app.getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        assertEquals("修复了一些问题", ((TextView) screen.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void sameVersionOpensNothing() {
        UpdateService service = check();
        assertEquals(true, shadowOf(service).isStoppedBySelf());
        assertNull(app.getNextStartedActivity());
    }
}
