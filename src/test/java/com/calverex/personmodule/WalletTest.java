/*
 * Robolectric tests of the wallet screens reached from the Mine tab, run against the shared
 * MallServer, whose wallet record the tests edit directly to set balances and account details.
 * setUp resets the server, logs in, sets activeFee and checks that the Mine grid shows it. It then
 * opens WalletActivity and checks that the grid cell follows a later change, so every test starts
 * from that open wallet. The withdrawal tests share withdraw, which opens the form and types an
 * amount, and confirmWithSmsCode, which asks the server for a code and enters the one it recorded.
 * pickMonth and collect turn the month picker dialog for the bill test.
 */
package com.calverex.personmodule;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.wallet.AccountListActivity;
import com.calverex.personmodule.view.wallet.AddAccountActivity;
import com.calverex.personmodule.view.wallet.BillActivity;
import com.calverex.personmodule.view.wallet.BillDetailActivity;
import com.calverex.personmodule.view.wallet.CashManagerActivity;
import com.calverex.personmodule.view.wallet.SelectAccountActivity;
import com.calverex.personmodule.view.wallet.SettleRecordActivity;
import com.calverex.personmodule.view.wallet.WaitSettleActivity;
import com.calverex.personmodule.view.wallet.WalletActivity;
import com.calverex.personmodule.view.wallet.WillCashActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.calverex.personmodule.Mine.row;
import static com.calverex.personmodule.Mine.text;
import static com.calverex.personmodule.Mine.type;
import static com.calverex.personmodule.Mine.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet from the Mine tab: balance, accounts, withdrawals and their records, bills and the
 * commission not yet settled.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private MallServer mall;
    /**
     * The wallet screen opened in setUp. Each test starts its navigation from this screen.
     */
    private WalletActivity wallet;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
        // The balance is set before the Mine tab is first shown, so grid cell 4 loads 1200.00.
        wallet(mall).addProperty("activeFee", "1200.00");
        View mine = Mine.mineTab();
        RecyclerView grid = mine.findViewById(R.id.rv);
        assertEquals("1200.00", text(row(grid, 4), R.id.title_tv));
        // the balance moved since the Mine tab loaded: the wallet shows it and tells the tab (67)
        wallet(mall).addProperty("activeFee", "1280.00");
        Mine.cell(mine, "我的钱包");
        wallet = Mine.open(WalletActivity.class);
        // The text is only checked for its leading digits, because the balance field may carry
        // more than the plain number.
        Wait.until(() -> text(wallet, R.id.tv_money).startsWith("1280"));
        assertEquals("300.00", text(wallet, R.id.tv_bond_money));
        // The grid cell now shows 1280.00 without the Mine tab being opened again.
        assertEquals("1280.00", text(row(grid, 4), R.id.title_tv));
    }

    @Test
    public void accountIsAddedThroughTheKindPickerAndDeleted() {
        ((ViewGroup) wallet.findViewById(R.id.top)).getChildAt(2).performClick();
        // Child 2 of the wallet's top bar opens the cash manager. That screen's tv_wait_settle
        // view leads to the account list.
        CashManagerActivity manager = Mine.open(CashManagerActivity.class);
        manager.findViewById(R.id.tv_wait_settle).performClick();
        AccountListActivity accounts = Mine.open(AccountListActivity.class);
        RecyclerView banks = Mine.list(accounts, R.id.rv_bank_account);
        // The server starts with one bank account, whose number is shown in the row.
        Wait.until(() -> banks.getAdapter().getItemCount() == 1);
        assertEquals("6222020000001234", text(row(banks, 0), R.id.name_tv));

        accounts.findViewById(R.id.tv_add_account).performClick();
        SelectAccountActivity kind = Mine.open(SelectAccountActivity.class);
        // Choosing the Alipay kind opens the add form. After it saves and closes, the new account
        // appears in the separate Alipay list.
        kind.findViewById(R.id.tv_alipay).performClick();
        AddAccountActivity add = Mine.open(AddAccountActivity.class);
        type(add, R.id.input_name, "李华");
        type(add, R.id.input_account, "lihua@example.com");
        add.findViewById(R.id.tv_register).performClick();
        Mine.finished(add);
        RecyclerView alipays = accounts.findViewById(R.id.rv_alipay_account);
        Wait.until(() -> alipays.getAdapter().getItemCount() == 1);
        assertEquals("lihua@example.com", text(row(alipays, 0), R.id.name_tv));
        // The server now holds two accounts. The Alipay one is found by type "1", and its address
        // is stored under ext.accountVal.
        JsonArray stored = wallet(mall).getAsJsonArray("accounts");
        assertEquals(2, stored.size());
        assertEquals("lihua@example.com", Mine.entry(stored, "type", "1").getAsJsonObject("ext").get("accountVal").getAsString());

        // Deleting a bank account needs the confirm tip. After that, both the list and the
        // server's accounts array lose it, going from 2 to 1.
        row(banks, 0).findViewById(R.id.delete_tv).performClick();
        Mine.confirmTip();
        Wait.until(() -> banks.getAdapter().getItemCount() == 0);
        assertEquals(1, wallet(mall).getAsJsonArray("accounts").size());
    }

    /**
     * Opens the withdrawal form, waits for the 1280.00 set in setUp and for the seeded bank
     * account line, then types the amount. It returns without submitting, so a test can still
     * change the server before confirming.
     */
    private WillCashActivity withdraw(String amount) {
        wallet.findViewById(R.id.tv_will_cash).performClick();
        WillCashActivity cash = Mine.open(WillCashActivity.class);
        Wait.until(() -> "1280.00".equals(text(cash, R.id.tv_can_cash_money)));
        assertEquals("李华(6222020000001234)", text(cash, R.id.tv_number));
        type(cash, R.id.et_cash, amount);
        return cash;
    }

    private void confirmWithSmsCode(WillCashActivity cash) {
        cash.findViewById(R.id.tv_cash).performClick();
        // Pressing tv_cash opens the code dialog, taken as the latest dialog shown.
        Dialog verify = ShadowDialog.getLatestDialog();
        verify.findViewById(com.calverex.common.R.id.send_again_tv).performClick();
        // the answer to the sending is shown before the code is confirmed, whose answer comes last
        Mine.waitForToast("操作成功");
        ((TextView) verify.findViewById(com.calverex.common.R.id.et_pass)).setText(mall.smsCodes.get("13800000001"));
        // The code is read from the server's smsCodes for the logged-in phone. It is only there
        // after send_again_tv asked for it, which is why the toast is waited for first.
        verify.findViewById(com.calverex.common.R.id.confirm_tv).performClick();
    }

    @Test
    public void withdrawalWithTheSmsCodeIsRecordedAndCancelledBack() {
        WillCashActivity cash = withdraw("300");
        confirmWithSmsCode(cash);
        // Withdrawing 300 from 1280.00 leaves 980.00, both on the form and on the server.
        Wait.until(() -> text(cash, R.id.tv_can_cash_money).startsWith("980"));
        assertEquals("980.00", wallet(mall).get("activeFee").getAsString());
        cash.onBackPressed();
        Mine.finished(cash);

        wallet.findViewById(R.id.tv_has_settle).performClick();
        SettleRecordActivity records = Mine.open(SettleRecordActivity.class);
        List<Fragment> tabs = records.getSupportFragmentManager().getFragments();
        // The record screen has four tabs. Tab 0 lists the application that was just made.
        assertEquals(4, tabs.size());
        RecyclerView applied = tabs.get(0).getView().findViewById(R.id.rv_order);
        Mine.waitForRows(applied, 1);
        assertEquals("申请金额：300.00", text(row(applied, 0), R.id.tv_apply_money));
        // The title ends with 1234, the last four digits of 6222020000001234.
        assertEquals("提现到1234", text(row(applied, 0), R.id.tv_title));
        // Deleting the application after the confirm tip cancels it: the 300 goes back, making the
        // balance 1280.00 again, and the record moves to tab 3 with the reason 已取消.
        row(applied, 0).findViewById(R.id.delete_tv).performClick();
        Mine.confirmTip();
        Mine.waitForRows(applied, 0);
        assertEquals("1280.00", wallet(mall).get("activeFee").getAsString());
        ((android.support.v4.view.ViewPager) records.findViewById(R.id.vp)).setCurrentItem(3);
        // The view pager is switched to the fourth tab before that tab's list is waited on.
        RecyclerView failed = tabs.get(3).getView().findViewById(R.id.rv_order);
        Mine.waitForRows(failed, 1);
        assertEquals("已取消", text(row(failed, 0), R.id.tv_reason));
    }

    @Test
    public void withdrawalOverTheBalanceIsRefused() {
        WillCashActivity cash = withdraw("300");
        // The form has already loaded 1280.00, so the 300 passes the form and only the server sees
        // that 100.00 is too little.
        wallet(mall).addProperty("activeFee", "100.00");
        confirmWithSmsCode(cash);
        Mine.waitForToast("可提现余额不足");
        assertEquals("100.00", wallet(mall).get("activeFee").getAsString());
        // Besides the balance being unchanged, the server's applies list is checked to hold
        // exactly one entry.
        assertEquals(1, wallet(mall).getAsJsonArray("applies").size());
    }

    @Test
    public void withdrawalGoesToABankTheAppHasNoIconFor() {
        // The first account's ext id is changed before the form opens. The withdrawal must still
        // reach the server and leave 980.00.
        wallet(mall).getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("ext").addProperty("id", "18");
        WillCashActivity cash = withdraw("300");
        confirmWithSmsCode(cash);
        Wait.until(() -> text(cash, R.id.tv_can_cash_money).startsWith("980"));
        assertEquals("980.00", wallet(mall).get("activeFee").getAsString());
    }

    @Test
    public void aPastedAmountWithASecondDotIsRefused() {
        WillCashActivity cash = withdraw("12.5");
        TextView input = cash.findViewById(R.id.et_cash);
        // Appending "0.5" to "12.5" would give "12.50.5", which has a second dot. The field
        // refuses the whole edit and keeps "12.5".
        input.getEditableText().append("0.5");
        assertEquals("12.5", input.getText().toString());
    }

    @Test
    public void withdrawalNeedsTheIssuedCode() {
        WillCashActivity cash = withdraw("300");
        cash.findViewById(R.id.tv_cash).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((TextView) verify.findViewById(com.calverex.common.R.id.et_pass)).setText("000000");
        // No code was requested in this test, and "000000" is typed in place of one. The server
        // answers 验证码错误 and the balance stays at 1280.00.
        verify.findViewById(com.calverex.common.R.id.confirm_tv).performClick();
        Mine.waitForToast("验证码错误");
        assertEquals("1280.00", wallet(mall).get("activeFee").getAsString());
    }

    @Test
    public void billsFilterByTypeAndMonthAndOpenTheirDetail() {
        wallet.findViewById(R.id.tv_bill).performClick();
        BillActivity bills = Mine.open(BillActivity.class);
        RecyclerView list = Mine.list(bills, R.id.rv_payment);
        // The current month has three bill rows: one expense of 120.00 and income of 388.00 in
        // all.
        Mine.waitForRows(list, 3);
        assertEquals("支出 ￥120.00　　收入 ￥388.00", text(bills, R.id.tv_income_expend));

        ((ViewGroup) bills.findViewById(R.id.top)).getChildAt(2).performClick();
        // The top bar's child 2 opens the filter popup. Choosing refunds and confirming leaves the
        // one refund row of +88.00.
        Mine.popup().findViewById(R.id.tv_refund).performClick();
        Mine.popup().findViewById(R.id.tv_confirm).performClick();
        Mine.waitForRows(list, 1);
        assertEquals("订单退款", text(row(list, 0), R.id.tv_order));
        assertEquals("+88.00", text(row(list, 0), R.id.tv_price));

        bills.findViewById(R.id.iv_date).performClick();
        // Last month is taken from today's calendar. For example, if today is in March, the label
        // must end with "02", because Calendar.MONTH is zero-based and gets +1.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(ShadowDialog.getLatestDialog(), last);
        Wait.until(() -> text(bills, R.id.tv_month).endsWith(String.format("%02d", last.get(Calendar.MONTH) + 1)));
        // Last month's single row is a withdrawal of -200.00, and its detail repeats that price
        // above three data rows.
        Wait.until(() -> "提现".equals(text(row(list, 0), R.id.tv_order)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("-200.00", text(row(list, 0), R.id.tv_price));

        row(list, 0).performClick();
        BillDetailActivity detail = Mine.open(BillDetailActivity.class);
        Wait.until(() -> "-200.00".equals(text(detail, R.id.price_tv)));
        ListView rows = detail.findViewById(R.id.lv_data);
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void waitSettleListsTheUnsettledOrdersByKind() {
        wallet.findViewById(R.id.tv_wait_settle).performClick();
        WaitSettleActivity waiting = Mine.open(WaitSettleActivity.class);
        assertEquals("¥300.00", text(waiting, R.id.tv_price));
        List<Fragment> tabs = waiting.getSupportFragmentManager().getFragments();
        // Tab 0 lists two unsettled orders, and tab 1 lists one sale.
        Mine.waitForRows(tabs.get(0).getView().findViewById(R.id.rv), 2);
        RecyclerView sales = tabs.get(1).getView().findViewById(R.id.rv);
        Mine.waitForRows(sales, 1);
        assertEquals("订单金额：¥1240.00", text(row(sales, 0), R.id.tv_total_price));
        // The 124.00 shown is a tenth of the 1240.00 order amount.
        assertEquals("¥124.00", text(row(sales, 0), R.id.tv_price));
    }

    /** Turns the date picker's year and month wheels to the month and confirms. */
    private static void pickMonth(Dialog picker, Calendar month) {
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        // Walks the dialog's whole view tree. Wheels and text views are collected in tree order,
        // so wheel 0 is taken to be the year.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        NumberPicker year = wheels.get(0);
        // The year wheel's value is an index into its labels, so the index of the label made of
        // the year followed by 年 is chosen.
        String wanted = month.get(Calendar.YEAR) + "年";
        for (int i = 0; i < year.getDisplayedValues().length; i++) {
            if (wanted.equals(year.getDisplayedValues()[i])) {
                year.setValue(i);
            }
        }
        // The month wheel is given Calendar.MONTH as it is, which is zero-based with January as 0.
        wheels.get(1).setValue(month.get(Calendar.MONTH));
        // Every text view labelled 确定 is clicked to confirm the choice.
        for (TextView button : buttons) {
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
    }

    /**
     * A depth-first collection. NumberPicker is tested first because it is itself a ViewGroup:
     * this keeps its inner text field out of the buttons list and stops the walk from going inside
     * it.
     */
    private static void collect(View view, List<NumberPicker> wheels, List<TextView> buttons) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof TextView) {
            buttons.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, buttons);
            }
        }
    }
}
