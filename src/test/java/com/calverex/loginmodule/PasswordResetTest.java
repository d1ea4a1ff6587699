/*
 * Walks the forgotten-password flow from the login screen. The phone is typed in, the image code
 * held by verify_view is read back and entered so the mall sends an SMS code, and that code plus a
 * new password submitted on ChangePasswordActivity rewrite the stored password. Each screen is
 * built from the Intent its predecessor started. Follow-up logins check that the old password is
 * refused and the new one opens HomeActivity. With a wrong image code, no SMS may be sent.
 */
package com.calverex.loginmodule;

import com.calverex.customer.view.HomeActivity;
import com.calverex.loginmodule.view.ChangePasswordActivity;
import com.calverex.loginmodule.view.ForgetPasswordActivity;
import com.calverex.loginmodule.view.LoginActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static com.calverex.loginmodule.LoginTest.logIn;
import static com.calverex.loginmodule.LoginTest.nextStarted;
import static com.calverex.loginmodule.LoginTest.openLogin;
import static com.calverex.loginmodule.LoginTest.type;
import static com.calverex.loginmodule.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The forgotten password, reset with the image code and the SMS code, then used at
 * the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Must match an account the reset mall holds, because the later logins use it with both its
     * old and new passwords.
     */
    private static final String PHONE = "13800000001";

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
    }

    /** The forgot-password screen as the login screen opens it, with the phone typed in. */
    private ForgetPasswordActivity openForget() {
        openLogin().findViewById(R.id.tv_forget).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted()).setup().get();
        type(forget, R.id.input_phone, PHONE);
        return forget;
    }

    /** The code drawn in the picture, as the user reads it. */
    private static String imageCode(ForgetPasswordActivity forget) {
        // Reads the verify view's field named code by reflection, since the picture offers no text
        // to read.
        return ReflectionHelpers.getField(forget.findViewById(R.id.verify_view), "code");
    }

    @Test
    public void resetPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() {
        ForgetPasswordActivity forget = openForget();
        type(forget, R.id.input_img_verify, imageCode(forget));
        forget.findViewById(R.id.tv_get_verify).performClick();
        waitForToast(forget.getString(R.string.login_send_success));
        // The SMS code is taken from the mall's record for this phone, which is the value the user
        // would receive.
        type(forget, R.id.input_code, mall.smsCodes.get(PHONE));
        forget.findViewById(R.id.tv_confirm).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted()).setup().get();
        type(change, R.id.input_password, "newpass1");
        type(change, R.id.input_password_again, "newpass1");
        change.findViewById(R.id.tv_confirm).performClick();
        // The forget screen finishes once the change succeeds. The main looper's clock is then
        // advanced by one second, so work posted with a delay up to then runs before the change
        // screen's finishing is checked.
        Wait.until(forget::isFinishing);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(change.isFinishing());
        assertEquals("newpass1", mall.account(PHONE).get("password").getAsString());

        // Logging in twice in one test works because logIn opens a fresh login screen each time.
        LoginActivity old = logIn(PHONE, "123456");
        waitForToast("账号或密码错误");
        assertFalse(old.isFinishing());
        LoginActivity login = logIn(PHONE, "newpass1");
        Wait.until(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongImageCodeSendsNoSms() {
        ForgetPasswordActivity forget = openForget();
        String code = imageCode(forget);
        // Only the fourth character is altered, to '1' if it was '0' and otherwise to '0', so the
        // typed code differs from the drawn one. For example, 4520 becomes 4521, and 4527 becomes
        // 4520.
        type(forget, R.id.input_img_verify, code.substring(0, 3) + (code.charAt(3) == '0' ? '1' : '0'));
        forget.findViewById(R.id.tv_get_verify).performClick();
        waitForToast(forget.getString(R.string.login_enter_img_verify));
        // No SMS code was recorded for any phone, so the wrong image code stopped the request
        // before the mall sent one.
        assertTrue(mall.smsCodes.isEmpty());
    }
}
