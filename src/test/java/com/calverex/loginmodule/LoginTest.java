/*
 * Logs in through the real login screen against MallServer, which is reset before each test.
 * Success must finish the screen, start HomeActivity and write token, id, province and account
 * into SpUtils. A refused login must keep the screen open, start nothing and leave the token
 * empty. The static helpers here open the screen by its route, type into InputEditText fields,
 * read the next started Intent and wait for a toast, and the other login-module tests import them.
 */
package com.calverex.loginmodule;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.util.SpUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.customer.view.HomeActivity;
import com.calverex.loginmodule.view.LoginActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen at its route checks the account with the mall and keeps the session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
    }

    /** The login screen as the app opens it, by its route. */
    static LoginActivity openLogin() {
        ARouter.getInstance().build("/login/login").navigation();
        // Under Robolectric a started activity is only recorded, not created, so the Intent the
        // route recorded is taken and the activity is built from it.
        return Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
    }

    /** Logs in on a new login screen with this account and password. */
    static LoginActivity logIn(String account, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.input_account, account);
        type(login, R.id.input_pass, password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((InputEditText) activity.findViewById(id)).setText(text);
    }

    static Intent nextStarted() {
        // Each call removes one entry from the application's queue of started activities, so the
        // next call returns the following start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void waitForToast(String text) {
        // Polls until the latest toast has exactly this text; an earlier toast with other text
        // does not satisfy it.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rightPasswordOpensHomeAndStoresTheSession() {
        LoginActivity login = logIn("13800000001", "123456");
        // The screen finishes on a successful login, and waiting for that lets the mall's reply
        // arrive before the started Intent is read.
        Wait.until(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        SpUtils sp = SpUtils.getDefaultInstance();
        // The stored token must map back to this account in the mall's token table, which ties the
        // saved session to this login.
        assertEquals("13800000001", mall.tokens.get(sp.getString("token")));
        assertEquals("1", sp.getString("id"));
        assertEquals("440000", sp.getString("province"));
        assertEquals("13800000001", sp.getString("account"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreenWithTheServersMessage() {
        LoginActivity login = logIn("13800000001", "654321");
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        // Nothing from the refused login reached SpUtils.
        assertEquals("", SpUtils.getDefaultInstance().getString("token"));
    }

    @Test
    public void frozenAccountStoresNothing() {
        LoginActivity login = logIn("13800000002", "123456");
        // This message comes from the app's resource login_account_freeze, unlike the literal text
        // checked for a wrong password.
        waitForToast(login.getString(R.string.login_account_freeze));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        assertEquals("", SpUtils.getDefaultInstance().getString("token"));
    }
}
