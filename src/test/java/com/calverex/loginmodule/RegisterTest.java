/*
 * Registers a new phone from the login screen. The code button asks the mall for an SMS code, and
 * the code the mall recorded is typed with a matching pair of passwords. A right code finishes the
 * screen and opens CompleteInformationActivity with the new account's companyId as its id extra. A
 * wrong code must leave the screen open and create no account. Each test first sends the code
 * through registerScreenWithCode and then submits.
 */
package com.calverex.loginmodule;

import android.content.Intent;

import com.calverex.loginmodule.view.CompleteInformationActivity;
import com.calverex.loginmodule.view.RegisterActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.loginmodule.LoginTest.nextStarted;
import static com.calverex.loginmodule.LoginTest.openLogin;
import static com.calverex.loginmodule.LoginTest.type;
import static com.calverex.loginmodule.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Registering from the login screen with the SMS code the mall sent to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * This phone has no account in the reset mall, which wrongCodeCreatesNoAccount relies on when
     * it finds none afterwards.
     */
    private static final String PHONE = "13900000009";

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
    }

    /** The register screen as the login screen opens it, after a code was sent to PHONE. */
    private RegisterActivity registerScreenWithCode() {
        openLogin().findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        type(register, R.id.input_account, PHONE);
        register.findViewById(R.id.tv_get_verify).performClick();
        waitForToast(register.getString(R.string.login_send_success));
        // Once a code is sent the button is disabled, so the screen can't ask for a second code
        // straight away.
        assertFalse(register.findViewById(R.id.tv_get_verify).isEnabled());
        return register;
    }

    private void submit(RegisterActivity register, String code) {
        type(register, R.id.input_code, code);
        type(register, R.id.input_pass, "abc123");
        type(register, R.id.input_pass_again, "abc123");
        register.findViewById(R.id.tv_register).performClick();
    }

    @Test
    public void registerWithTheSmsCodeOpensTheStoreProfile() {
        RegisterActivity register = registerScreenWithCode();
        submit(register, mall.smsCodes.get(PHONE));
        Wait.until(register::isFinishing);
        Intent next = nextStarted();
        assertEquals(CompleteInformationActivity.class.getName(), next.getComponent().getClassName());
        JsonObject account = mall.account(PHONE);
        // The id extra must be the companyId the mall gave the new account, which is the id the
        // profile screen is started with.
        assertEquals(account.get("companyId").getAsString(), next.getStringExtra("id"));
        assertEquals("abc123", account.get("password").getAsString());
    }

    @Test
    public void wrongCodeCreatesNoAccount() {
        RegisterActivity register = registerScreenWithCode();
        // Picks a six-digit code that is sure to differ from the sent one: "111111" if the mall
        // sent "000000", and "000000" otherwise.
        submit(register, "000000".equals(mall.smsCodes.get(PHONE)) ? "111111" : "000000");
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
        // mall.account gives null here, so the refused registration created no account.
        assertNull(mall.account(PHONE));
    }
}
