/*
 * Drives the address book through its screens against the shared mall and checks both the list
 * rows and the mall's stored "addresses" of the seeded account. Each test resets the mall and logs
 * in, then reaches AddressManagerActivity either from the Mine tab's grid or, in the confirm-order
 * case, through the ARouter path. Rows are read through Mine's helpers, which lay the list out
 * before looking a position up. The confirm-order case listens on the default EventBus with
 * Picked, and unregisters it when the test ends.
 */
package com.calverex.personmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.bean.AddressBean;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.AddAddressActivity;
import com.calverex.personmodule.view.AddressManagerActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calverex.personmodule.Mine.entry;
import static com.calverex.personmodule.Mine.person;
import static com.calverex.personmodule.Mine.row;
import static com.calverex.personmodule.Mine.text;
import static com.calverex.personmodule.Mine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The address book, from the Mine tab and from the confirm-order screen's route.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Shared mall instance; setUp resets it before every test, so the seeded addresses with ids
     * "1" and "2" are what each test starts from.
     */
    private MallServer mall;

    /**
     * logIn runs after reset, so the token comes from the reset mall; it also stores the region
     * codes 440000, 440100 and 440106 that the add screen later prefills.
     */
    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
    }

    /**
     * The cell tap only starts the screen. Mine.open then asserts that the next started intent
     * targets AddressManagerActivity and runs it.
     */
    private AddressManagerActivity openBook() {
        Mine.cell(Mine.mineTab(), "地址管理");
        return Mine.open(AddressManagerActivity.class);
    }

    @Test
    public void defaultIsTheOneMarkedAndDeletedIsGone() {
        AddressManagerActivity book = openBook();
        RecyclerView list = Mine.list(book, R.id.rv_address);
        // Waits for exactly two data rows. Mine.waitForRows also requires view type 1 at position
        // 0, so a no-data row never counts as a match.
        Mine.waitForRows(list, 2);
        assertEquals("广东省 广州市 天河区 体育西路100号", text(row(list, 0), R.id.tv_address));
        // Row 1 holds address id "2". Setting it as default goes through a tips dialog that must
        // be confirmed.
        row(list, 1).findViewById(R.id.tv_select).performClick();
        Mine.confirmDialog();
        // Polled because the change reaches the mall and only then returns to the list. The next
        // two asserts check that the mall keeps a single default.
        Wait.until(() -> row(list, 1).findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
        assertEquals(1, entry(person(mall, "addresses"), "id", "2").get("is_default").getAsInt());
        assertEquals(0, entry(person(mall, "addresses"), "id", "1").get("is_default").getAsInt());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_default).getVisibility());

        // Deleting row 0 removes id "1", so the one row left is the second seeded address.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        Mine.confirmDialog();
        Mine.waitForRows(list, 1);
        assertEquals("王芳", text(row(list, 0), R.id.tv_name));
        assertNull(entry(person(mall, "addresses"), "id", "1"));
        assertEquals(1, person(mall, "addresses").size());
    }

    @Test
    public void newAddressIsSavedInTheLoginRegionAndListed() {
        AddressManagerActivity book = openBook();
        RecyclerView list = Mine.list(book, R.id.rv_address);
        Mine.waitForRows(list, 2);
        // The add screen has no stored address, so the city line below comes from the login region
        // that Mine.logIn saved.
        book.findViewById(R.id.ll_add).performClick();
        AddAddressActivity add = Mine.open(AddAddressActivity.class);
        assertEquals("广东省 广州市", text(add, R.id.tv_pro_city));
        // An empty form is refused with the recipient toast and nothing is saved; only then is the
        // form filled in.
        add.findViewById(R.id.btn).performClick();
        Mine.waitForToast("请输入收货人");
        type(add, R.id.input_name, "赵六");
        type(add, R.id.input_phone, "13800000007");
        type(add, R.id.input_detail, "天河北路5号");
        // Ticks the default box, so the new address is saved with is_default 1 and address "1"
        // drops to 0.
        add.findViewById(R.id.tv_select).performClick();
        add.findViewById(R.id.btn).performClick();
        Wait.until(add::isFinishing);
        // The saved district 440106 is the district code that logIn put in SpUtils, because the
        // test never opens the region picker.
        JsonObject saved = entry(person(mall, "addresses"), "contact_name", "赵六");
        assertEquals("440106", saved.get("district").getAsString());
        assertEquals(1, saved.get("is_default").getAsInt());
        assertEquals(0, entry(person(mall, "addresses"), "id", "1").get("is_default").getAsInt());
        // The book refreshes once the add screen finishes, and the new address shows as the third
        // row, index 2.
        Mine.waitForRows(list, 3);
        assertEquals("赵六", text(row(list, 2), R.id.tv_name));
    }

    @Test
    public void newAddressTakesAnotherDeliveryRegion() {
        AddressManagerActivity book = openBook();
        Mine.waitForRows(Mine.list(book, R.id.rv_address), 2);
        book.findViewById(R.id.ll_add).performClick();
        AddAddressActivity add = Mine.open(AddAddressActivity.class);
        // Waits for the district field to get its click listener before tapping it, so the tap
        // always reaches the region picker.
        Wait.until(() -> add.findViewById(R.id.tv_select_address).hasOnClickListeners());
        add.findViewById(R.id.tv_select_address).performClick();
        RecyclerView regions = Mine.popup().findViewById(com.calverex.common.R.id.rv);
        // Picks row 1 of the popup's region list and confirms it. The test expects that row to
        // give the Shenzhen city line and the Futian district.
        row(regions, 1).findViewById(com.calverex.common.R.id.tv).performClick();
        Mine.popup().findViewById(com.calverex.common.R.id.btn_myinfo_sure).performClick();
        assertEquals("广东省 深圳市", text(add, R.id.tv_pro_city));
        assertEquals("福田区", text(add, R.id.tv_select_address));
        type(add, R.id.input_name, "赵六");
        type(add, R.id.input_phone, "13800000007");
        type(add, R.id.input_detail, "福华路9号");
        add.findViewById(R.id.btn).performClick();
        Wait.until(add::isFinishing);
        // The district stored is the one chosen in the picker, 440304, not the login region's
        // 440106.
        assertEquals("440304", entry(person(mall, "addresses"), "contact_name", "赵六").get("district").getAsString());
    }

    @Test
    public void editShowsTheStoredAddressAndKeepsTheChange() {
        AddressManagerActivity book = openBook();
        RecyclerView list = Mine.list(book, R.id.rv_address);
        Mine.waitForRows(list, 2);
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        AddAddressActivity edit = Mine.open(AddAddressActivity.class);
        // The form fills in after the screen loads the stored address, so the test waits for the
        // name before reading the region fields.
        Wait.until(() -> "王芳".equals(text(edit, R.id.input_name)));
        assertEquals("广东省 深圳市", text(edit, R.id.tv_pro_city));
        assertEquals("福田区", text(edit, R.id.tv_select_address));
        type(edit, R.id.input_name, "王芳芳");
        edit.findViewById(R.id.btn).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("王芳芳", entry(person(mall, "addresses"), "id", "2").get("contact_name").getAsString());
        // Only the name was changed, so the stored district must keep its earlier value, 440304.
        assertEquals("440304", entry(person(mall, "addresses"), "id", "2").get("district").getAsString());
        // The list row updates after the edit screen finishes, so this waits instead of asserting
        // at once.
        Wait.until(() -> "王芳芳".equals(text(row(list, 1), R.id.tv_name)));
    }

    @Test
    public void confirmOrderPicksAnAddress() {
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        // Opens the book through the route with isFromConfirm set. In that mode, tapping a row
        // picks the address instead of editing it.
        ARouter.getInstance().build("/person/address").withBoolean("isFromConfirm", true).navigation(RuntimeEnvironment.getApplication());
        AddressManagerActivity book = Mine.open(AddressManagerActivity.class);
        RecyclerView list = Mine.list(book, R.id.rv_address);
        Mine.waitForRows(list, 2);
        row(list, 1).findViewById(R.id.rl).performClick();
        // Asserted with no wait. The tap finishes the book and posts the picked ListBean, and with
        // the default posting thread mode Picked has it before the next line runs.
        assertTrue(book.isFinishing());
        assertEquals("2", picked.address.getId());
        assertEquals("王芳", picked.address.getContact_name());
        EventBus.getDefault().unregister(picked);
    }

    /** Stands for the confirm-order screen, which takes the picked address from the bus. */
    public static class Picked {
        /**
         * Stays null until an AddressBean.ListBean is posted on the bus.
         */
        AddressBean.ListBean address;

        /**
         * Registered with the default EventBus, so it receives every ListBean posted while the
         * test is running.
         */
        @Subscribe
        public void onPicked(AddressBean.ListBean address) {
            this.address = address;
        }
    }
}
