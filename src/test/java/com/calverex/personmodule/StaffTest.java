/*
 * Robolectric tests that drive the person module's staff and money screens from the Mine tab
 * against the shared MallServer. Each test checks what the screens show and also reads the
 * server's stored records through person and entry, so a save, password change or delete is proved
 * to have reached the server. setUp resets that server and logs in before every test, and each
 * test then walks its screens in order: it opens each one with Mine.open and waits for lists and
 * fields to fill before it reads them.
 */
package com.calverex.personmodule;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.DistributorDetailActivity;
import com.calverex.personmodule.view.EditCustomerActivity;
import com.calverex.personmodule.view.EditDistributorActivity;
import com.calverex.personmodule.view.EditGuideActivity;
import com.calverex.personmodule.view.GuideDetailActivity;
import com.calverex.personmodule.view.MineGuideActivity;
import com.calverex.personmodule.view.MineSubsidyActivity;
import com.calverex.personmodule.view.VipActivity;
import com.calverex.personmodule.view.VipChangePasswordActivity;
import com.calverex.personmodule.view.wallet.DistributorListActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calverex.personmodule.Mine.entry;
import static com.calverex.personmodule.Mine.person;
import static com.calverex.personmodule.Mine.row;
import static com.calverex.personmodule.Mine.text;
import static com.calverex.personmodule.Mine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The store's people and money from the Mine tab: customers, guides, distributors and the subsidy.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    /**
     * The single server from MallServer.shared(). The assertions read its stored members and
     * distributors after the screens act on them.
     */
    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        // The reset runs before logIn, so the login and the row counts the tests wait for (one
        // customer, one guide, one distributor) start from the server's fresh data rather than
        // from an earlier test's changes.
        mall.reset();
        Mine.logIn(mall);
    }

    @Test
    public void customerDetailLeadsToItsNewPassword() {
        Mine.cell(Mine.mineTab(), "会员管理");
        VipActivity vip = Mine.open(VipActivity.class);
        // VipActivity holds its lists in fragments. Tab 0 holds the customers, and the second
        // tab's list is also waited for, so both loads have finished before the test leaves the
        // screen.
        List<Fragment> tabs = vip.getSupportFragmentManager().getFragments();
        RecyclerView customers = tabs.get(0).getView().findViewById(R.id.rv);
        Mine.waitForRows(customers, 1);
        Mine.waitForRows(tabs.get(1).getView().findViewById(R.id.rv), 1);
        row(customers, 0).performClick();
        // The customer's detail opens in GuideDetailActivity. The name is waited for, and once it
        // shows, the account and the info label are read without waiting.
        GuideDetailActivity detail = Mine.open(GuideDetailActivity.class);
        Wait.until(() -> "张三".equals(text(detail, R.id.tv_name)));
        assertEquals("13700000001", text(detail, R.id.tv_account));
        assertEquals("消费者信息", text(detail, R.id.info));
        ((ViewGroup) detail.findViewById(R.id.top)).getChildAt(2).performClick();
        // Child 2 of the top bar is the edit action on this screen, so the index depends on the
        // bar's child order.
        EditCustomerActivity customer = Mine.open(EditCustomerActivity.class);
        assertEquals("13700000001", text(customer, R.id.tv_name));
        customer.findViewById(R.id.tv_change_password).performClick();
        VipChangePasswordActivity change = Mine.open(VipChangePasswordActivity.class);
        // Both fields get the same seven-character password, so the only thing under test is that
        // the change is saved.
        type(change, R.id.input_password, "abcdef1");
        type(change, R.id.input_password_again, "abcdef1");
        change.findViewById(R.id.tv_confirm).performClick();
        Mine.waitForToast("修改成功");
        // The toast alone does not prove the save, so the member with id 1 on the server must now
        // hold the new password.
        assertEquals("abcdef1", entry(person(mall, "members"), "id", "1").get("password").getAsString());
    }

    @Test
    public void guideIsAddedThenDeleted() {
        Mine.cell(Mine.mineTab(), "我的导购员");
        MineGuideActivity guides = Mine.open(MineGuideActivity.class);
        RecyclerView list = Mine.list(guides, R.id.rv);
        Mine.waitForRows(list, 1);
        ((ViewGroup) guides.findViewById(R.id.top)).getChildAt(2).performClick();
        // Child 2 of the list screen's top bar opens the empty form for a new guide.
        EditGuideActivity add = Mine.open(EditGuideActivity.class);
        type(add, R.id.et_phone, "13700000003");
        type(add, R.id.et_pass, "123456");
        type(add, R.id.et_re_pass, "123456");
        type(add, R.id.et_link_man, "导购");
        add.findViewById(R.id.tv_submit).performClick();
        // "导购" has two characters, below the six the toast asks for, so the submit is refused and
        // the form stays open. "导购员小李子" has six characters and passes.
        Mine.waitForToast("请输入6~10字昵称");
        type(add, R.id.et_link_man, "导购员小李子");
        add.findViewById(R.id.tv_submit).performClick();
        // A submit that succeeds closes the form. The list then grows from the seeded guide to two
        // rows, and the new member is stored with state 2 and the typed password.
        Mine.finished(add);
        Mine.waitForRows(list, 2);
        JsonObject guide = entry(person(mall, "members"), "mobile", "13700000003");
        assertEquals(2, guide.get("state").getAsInt());
        assertEquals("123456", guide.get("password").getAsString());

        // The new guide is row 1, after the seeded one. Its delete goes through with no confirm
        // dialog, and afterwards entry finds no member with that mobile and gives null.
        row(list, 1).findViewById(R.id.tv_del).performClick();
        Mine.waitForToast("删除成功");
        Mine.waitForRows(list, 1);
        assertNull(entry(person(mall, "members"), "mobile", "13700000003"));
    }

    @Test
    public void distributorIsShownEditedAndDeleted() {
        Mine.cell(Mine.mineTab(), "我的分销商");
        DistributorListActivity distributors = Mine.open(DistributorListActivity.class);
        RecyclerView list = Mine.list(distributors, R.id.rv);
        Mine.waitForRows(list, 1);
        row(list, 0).findViewById(R.id.ll_see_details).performClick();
        DistributorDetailActivity detail = Mine.open(DistributorDetailActivity.class);
        Wait.until(() -> "陈明".equals(text(detail, R.id.tv_name)));
        // The detail screen shows the cash as a price with two decimals.
        assertEquals("¥800.00", text(detail, R.id.tv_cash));

        row(list, 0).findViewById(R.id.ll_edit).performClick();
        EditDistributorActivity edit = Mine.open(EditDistributorActivity.class);
        Wait.until(() -> "陈明".equals(text(edit, R.id.et_link_man)));
        // the allowed markup range, which the submit checks, is in once its hint shows
        Wait.until(() -> "0~30".equals(String.valueOf(((TextView) edit.findViewById(R.id.et_percent)).getHint())));
        type(edit, R.id.et_link_man, "陈明亮");
        // A markup of 40 is outside 0~30, so the submit is refused with a toast and the form stays
        // open. The markup of 15 typed next is accepted.
        type(edit, R.id.et_percent, "40");
        edit.findViewById(R.id.tv_submit).performClick();
        Mine.waitForToast("加价比例应在0-30之间");
        type(edit, R.id.et_percent, "15");
        edit.findViewById(R.id.tv_submit).performClick();
        Mine.finished(edit);
        // The list row shows the new name, and the server keeps the markup as the string "15"
        // under rate.
        assertEquals("陈明亮", text(row(list, 0), R.id.tv_name));
        assertEquals("15", entry(person(mall, "distributors"), "id", "1").get("rate").getAsString());

        // The distributor is deleted straight from its row, and both the list and the server's
        // distributors array end up empty.
        row(list, 0).findViewById(R.id.tv_del).performClick();
        Mine.waitForRows(list, 0);
        assertEquals(0, person(mall, "distributors").size());
    }

    @Test
    public void subsidyBillShowsTheMonth() {
        Mine.cell(Mine.mineTab(), "我的补贴金");
        MineSubsidyActivity subsidy = Mine.open(MineSubsidyActivity.class);
        // The total is read at once, before the bill rows are waited for. 58.00 equals the month's
        // income of 100.00 minus the expense of 42.00 asserted below.
        assertEquals("¥58.00", text(subsidy, R.id.tv_price));
        RecyclerView list = Mine.list(subsidy, R.id.rv);
        Mine.waitForRows(list, 2);
        assertEquals("支出：¥42.00", text(subsidy, R.id.tv_expend));
        assertEquals("收入：¥100.00", text(subsidy, R.id.tv_income));
        // Row 0 is the expense, shown with a minus sign.
        assertEquals("-¥42.00", text(row(list, 0), R.id.tv_price));
    }
}
