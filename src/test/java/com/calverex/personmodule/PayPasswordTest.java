/*
 * Exercises the pay password kept in the account's "payPassword" field and the wallet's safe phone
 * against the shared mall. Most flows start from the cash manager, reached from the wallet's top
 * bar, while the first-time setting goes through the set_pwd route. SMS codes are read from the
 * mall's smsCodes map by sendCode. Every test ends by checking the account field the flow should
 * have written.
 */
package com.calverex.personmodule;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.wallet.CashManagerActivity;
import com.calverex.personmodule.view.wallet.ChangePayPwdActivity;
import com.calverex.personmodule.view.wallet.ForgetPayPwdActivity;
import com.calverex.personmodule.view.wallet.SetSafePhoneActivity;
import com.calverex.personmodule.view.wallet.SettingPayPwdActivity;
import com.calverex.personmodule.view.wallet.WalletActivity;
import com.calverex.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calverex.personmodule.Mine.account;
import static com.calverex.personmodule.Mine.text;
import static com.calverex.personmodule.Mine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The pay password the cashier checks (the account's "payPassword"), and the wallet's safe phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * The shared mall, reset before each test so every account field starts from the seeded
     * values.
     */
    private MallServer mall;

    /**
     * Resets the mall and logs in as the seeded account, so each flow starts from the same
     * session.
     */
    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
    }

    /** The cash manager's menu, from the wallet's top bar. */
    private CashManagerActivity cashManager() {
        // Waits for the balance so the wallet has loaded before its top bar is used. Child 2 of
        // that bar opens the cash manager.
        Mine.cell(Mine.mineTab(), "我的钱包");
        WalletActivity wallet = Mine.open(WalletActivity.class);
        Wait.until(() -> text(wallet, R.id.tv_money).startsWith("1280"));
        ((ViewGroup) wallet.findViewById(R.id.top)).getChildAt(2).performClick();
        return Mine.open(CashManagerActivity.class);
    }

    /**
     * Takes whatever code the mall recorded for this phone, so the test never needs to know how
     * codes are made.
     */
    private void sendCode(View screen, String phone) {
        screen.findViewById(R.id.tv_get_verify).performClick();
        Wait.until(() -> mall.smsCodes.containsKey(phone));
        type(screen, R.id.input_code, mall.smsCodes.get(phone));
    }

    @Test
    public void cashierSetsThePayPasswordWithLoginPasswordAndSmsCode() {
        // Removes any pay password so the screen is in its first-time mode; is_set true on the
        // route selects that mode as well.
        account(mall).remove("payPassword");
        ARouter.getInstance().build("/person/set_pwd").withBoolean("is_set", true).navigation(RuntimeEnvironment.getApplication());
        SettingPayPwdActivity set = Mine.open(SettingPayPwdActivity.class);
        View screen = set.getWindow().getDecorView();
        type(screen, R.id.input_login_pwd, "000000");
        type(screen, R.id.input_login_phone, "13800000001");
        sendCode(screen, "13800000001");
        type(screen, R.id.input_pass, "123456");
        type(screen, R.id.input_pass_again, "123456");
        set.findViewById(R.id.tv_register).performClick();
        // A wrong login password is shown in the tips text, not as a toast, and the account gets
        // no payPassword.
        Wait.until(() -> "登录密码错误".equals(text(set, R.id.tv_tips)));
        assertFalse(account(mall).has("payPassword"));

        // Only the login password is retyped; the code and both new passwords stay in their fields
        // from the first attempt.
        type(screen, R.id.input_login_pwd, "123456");
        set.findViewById(R.id.tv_register).performClick();
        Mine.finished(set);
        assertEquals("123456", account(mall).get("payPassword").getAsString());
    }

    @Test
    public void payPasswordIsChangedAfterTheOldOne() {
        // Seeds a known pay password so the old-password step has something to check.
        account(mall).addProperty("payPassword", "111111");
        cashManager().findViewById(R.id.tv_fix_pass).performClick();
        ChangePayPwdActivity change = Mine.open(ChangePayPwdActivity.class);
        type(change, R.id.input_pass, "999999");
        change.findViewById(R.id.tv_register).performClick();
        // The first tap only checks the old password, and a wrong one is refused with a toast.
        Mine.waitForToast("支付密码错误");
        type(change, R.id.input_pass, "111111");
        change.findViewById(R.id.tv_register).performClick();
        // After the old password passes, the screen shows the repeat field and the next tap sets
        // the new password.
        Wait.until(() -> change.findViewById(R.id.input_pass_again).getVisibility() == View.VISIBLE);
        type(change, R.id.input_pass, "222222");
        type(change, R.id.input_pass_again, "222222");
        change.findViewById(R.id.tv_register).performClick();
        Mine.finished(change);
        assertEquals("222222", account(mall).get("payPassword").getAsString());
    }

    @Test
    public void forgottenPayPasswordIsResetThroughTheSafePhone() {
        account(mall).addProperty("payPassword", "111111");
        cashManager().findViewById(R.id.tv_forget_pass).performClick();
        ForgetPayPwdActivity forget = Mine.open(ForgetPayPwdActivity.class);
        // The phone field comes filled with the account's number.
        assertEquals("13800000001", text(forget, R.id.input_login_phone));
        sendCode(forget.getWindow().getDecorView(), "13800000001");
        forget.findViewById(R.id.tv_register).performClick();
        Mine.finished(forget);
        // After the code passes, the change screen asks at once for the new password twice, with
        // no old-password step.
        ChangePayPwdActivity change = Mine.open(ChangePayPwdActivity.class);
        type(change, R.id.input_pass, "333333");
        type(change, R.id.input_pass_again, "333333");
        change.findViewById(R.id.tv_register).performClick();
        Mine.finished(change);
        assertEquals("333333", account(mall).get("payPassword").getAsString());
    }

    @Test
    public void newSafePhoneNeedsItsCode() {
        cashManager().findViewById(R.id.tv_set_safe_phone).performClick();
        SetSafePhoneActivity bind = Mine.open(SetSafePhoneActivity.class);
        type(bind, R.id.input_login_phone, "13900000008");
        // The code is requested for the new number, so the mall must hold a code keyed by that
        // number.
        sendCode(bind.getWindow().getDecorView(), "13900000008");
        bind.findViewById(R.id.tv_register).performClick();
        Mine.finished(bind);
        assertEquals("13900000008", account(mall).get("safePhone").getAsString());
    }
}
