/*
 * Starts the app as the launcher would, against the shared MallServer reset before each test.
 * SplashActivity must load the config into App, then after a delay open HomeActivity when a login
 * token is stored and the login screen when none is. Other tests check that a device entry ending
 * in the manufacturer and model gets stored and an UpdateService start is queued. They also check
 * that recreating HomeActivity after switching to the mine tab leaves exactly one fragment
 * visible.
 */
package com.calverex.customer;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.calverex.common.base.App;
import com.calverex.common.update.UpdateService;
import com.calverex.common.util.SpUtils;
import com.calverex.customer.view.HomeActivity;
import com.calverex.customer.view.SplashActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher: the splash loads the mall config, then opens the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
    }

    private Intent startFromLauncher() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The config arrives off the main thread; the looper is then advanced 1500 ms so the
        // splash's delayed start runs.
        Wait.until(() -> App.getConfig() != null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushRegistrationRegistersTheDeviceAndChecksForUpdates() {
        // No screen is built in this test; it waits for the "devices" entry to be written, then
        // checks its ending.
        Wait.until(() -> !SpUtils.getDefaultInstance().getString("devices").isEmpty());
        assertTrue(SpUtils.getDefaultInstance().getString("devices").endsWith("," + Build.MANUFACTURER + " " + Build.MODEL));
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), check.getComponent().getClassName());
    }

    @Test
    public void storedSessionOpensHome() {
        // mall.login returns a token for that phone number; storing it gives the splash a session
        // to find.
        SpUtils.getDefaultInstance().putString("token", mall.login("13800000001"));
        Intent next = startFromLauncher();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, App.getConfig().getTraditionZeroStockBuy());
    }

    @Test
    public void recreatedHomeShowsOneTab() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        SpUtils.getDefaultInstance().putString("token", mall.login("13800000001"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tab_mine).performClick();
        // Recreation restores the fragments from saved state, so a tab fragment added twice would
        // make more than one of them visible.
        home.recreate();
        home.get().getSupportFragmentManager().executePendingTransactions();
        int shown = 0;
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            shown += fragment.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
    }

    @Test
    public void noStoredTokenOpensLogin() {
        Intent next = startFromLauncher();
        assertEquals("com.calverex.loginmodule.view.LoginActivity", next.getComponent().getClassName());
    }
}
