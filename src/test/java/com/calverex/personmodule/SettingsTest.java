/*
 * Robolectric tests of the settings screen reached from the Mine tab. setUp resets the shared mall
 * server, calls Mine.logIn against it, clicks the tab's settings icon and keeps the
 * MineSettingActivity that opens, so each test starts on that screen. Each test then clicks one
 * row and checks what followed: the server's data, the default preferences, the intents and
 * services started, or the static hosts in BaseActivity2. Only the host-switch test starts a
 * second server, and tearDown undoes that test's changes to the shared static state.
 */
package com.calverex.personmodule;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.update.UpdateActivity;
import com.calverex.common.update.UpdateService;
import com.calverex.common.util.SpUtils;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.AboutActivity;
import com.calverex.personmodule.view.MineSettingActivity;
import com.calverex.test.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

import static com.calverex.personmodule.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen opened from the Mine tab: logout, update check, clear cache, and the about
 * screen's hidden host switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MallServer mall;
    private MallServer internal;
    /**
     * INTERNAL_HOST is static and outlives a single test, so its starting value is captured here
     * for tearDown to put back.
     */
    private final String internalHost = BaseActivity2.INTERNAL_HOST;
    private MineSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        // The same server instance serves every test, so it is reset before each login.
        mall.reset();
        Mine.logIn(mall);
        Mine.mineTab().findViewById(R.id.iv_mine_setup).performClick();
        settings = Mine.open(MineSettingActivity.class);
    }

    @After
    public void tearDown() {
        // Only the host-switch test sets internal, so only after it is the second server stopped
        // and the static hosts restored. MALL_HOST goes back to the shared server's url because
        // the switch pointed it at internal. Requests still pending are cancelled so none reach
        // the stopped server during the next test.
        if (internal != null) {
            internal.stop();
            BaseActivity2.INTERNAL_HOST = internalHost;
            BaseActivity2.MALL_HOST = mall.url();
            BaseActivity2.cancelAllRequests();
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        // The token is read before logout so the test can check that the server dropped this exact
        // token.
        String token = SpUtils.getDefaultInstance().getString("token");
        settings.findViewById(R.id.tv_logout).performClick();
        Mine.confirmTip();
        Mine.waitForToast("退出成功");
        assertFalse(mall.tokens.containsKey(token));
        assertTrue(SpUtils.getDefaultInstance().getString("token").isEmpty());
        assertEquals("com.calverex.loginmodule.view.LoginActivity", Mine.next().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() {
        // Makes the server report version 1.0.1, which this test expects the app to offer as
        // newer.
        mall.db.getAsJsonObject("version").addProperty("name", "1.0.1");
        settings.findViewById(R.id.rl_check).performClick();
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // the app checks quietly when it starts; the settings row asks with a toast
        Intent check = app.getNextStartedService();
        // Drains the started-service queue and keeps the last entry, the one the click started.
        // For example, if startup queued one check and the click a second, check ends as the
        // second.
        for (Intent later = check; later != null; later = app.getNextStartedService()) {
            check = later;
        }
        assertEquals(UpdateService.class.getName(), check.getComponent().getClassName());
        // The show extra set to true is what marks this as the settings row's request rather than
        // the quiet startup check.
        assertTrue(check.getBooleanExtra("show", false));
        // Robolectric does not run a started service by itself, so the test creates UpdateService
        // with the captured intent and delivers the command with start id 1.
        Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
        // The server's answer arrives on the main looper, so the test waits until an activity has
        // been started.
        Wait.until(() -> app.peekNextStartedActivity() != null);
        assertEquals(UpdateActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        // A 4096-byte file in the cache directory that clearing must remove.
        File cached = new File(settings.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.rl_clear).performClick();
        Mine.confirmTip();
        assertFalse(cached.exists());
    }

    @Test
    public void hostSwitchSendsLaterRequestsToTheChosenHost() throws Exception {
        internal = MallServer.start();
        // A nickname different from the shared server's makes the Mine tab's name show which host
        // answered.
        internal.account(Mine.ACCOUNT).addProperty("nickname", "内网经销商");
        // Set before About opens, so the internal choice points at this server.
        BaseActivity2.INTERNAL_HOST = internal.url();
        settings.findViewById(R.id.rl_about).performClick();
        AboutActivity about = Mine.open(AboutActivity.class);
        View version = about.findViewById(R.id.version_tv);
        // Ten taps on the version text followed by a long press are what this test performs before
        // it expects the host radio group to be visible.
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        version.performLongClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.rg).getVisibility());
        about.findViewById(R.id.rb_nei).performClick();
        assertTrue(about.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(internal.url(), BaseActivity2.MALL_HOST);
        // The internal server keeps its own tokens, so the account logs in there and that token is
        // stored before the Mine tab asks for the profile.
        SpUtils.getDefaultInstance().putString("token", internal.login(Mine.ACCOUNT));
        assertEquals("内网经销商", text(Mine.mineTab(), R.id.tv_mine_name));
    }
}
