/*
 * Tests logistics companies end to end: the seeded company is edited and deleted through
 * LogisticsManagerActivity, and a new one is added from the add_logistics route. Each path is
 * checked against the list rows and against the mall's stored "logistics" entries. The route case
 * plays the confirm-order screen with a Shipping subscriber on the default EventBus. It expects
 * the saved company to come back as an EventMessage of type 3 carrying a
 * SettleBean.ShipBean.ChildBean.
 */
package com.calverex.personmodule;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.AddLogisticsActivity;
import com.calverex.personmodule.view.LogisticsManagerActivity;
import com.calverex.test.Wait;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.calverex.personmodule.Mine.entry;
import static com.calverex.personmodule.Mine.person;
import static com.calverex.personmodule.Mine.row;
import static com.calverex.personmodule.Mine.text;
import static com.calverex.personmodule.Mine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The logistics companies: the list from the Mine tab, and adding one from the confirm-order route.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    /**
     * The shared mall, reset in setUp so the seeded company with id "1" is there at the start of
     * every test.
     */
    private MallServer mall;

    /**
     * Resets the mall and logs in as the seeded account before each test, so every test starts
     * from the same session.
     */
    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
    }

    /**
     * Tapping the row opens AddLogisticsActivity filled with the stored company. The test waits
     * for its contact before typing over it.
     */
    @Test
    public void listedCompanyIsEditedAndDeleted() {
        Mine.cell(Mine.mineTab(), "物流管理");
        LogisticsManagerActivity manager = Mine.open(LogisticsManagerActivity.class);
        RecyclerView list = Mine.list(manager, R.id.rv);
        Mine.waitForRows(list, 1);
        assertEquals("德邦物流", text(row(list, 0), R.id.logistics_name_tv));
        row(list, 0).findViewById(R.id.logistics_root_ll).performClick();
        AddLogisticsActivity edit = Mine.open(AddLogisticsActivity.class);
        Wait.until(() -> "王师傅".equals(text(edit, R.id.edt_logis_contact)));
        type(edit, R.id.edt_logis_contact, "李师傅");
        ((ViewGroup) edit.findViewById(R.id.top)).getChildAt(2).performClick();
        // Saving an edit shows the same success toast as adding a company.
        Mine.waitForToast("添加成功");
        // Runs main-looper tasks due within the next second, so work the screen schedules after
        // the toast gets to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Waits for the edit screen to finish, then destroys every finished screen so the list
        // underneath is the live one again.
        Mine.finished(edit);
        Wait.until(() -> "李师傅".equals(text(row(list, 0), R.id.logistics_contacts_tv)));
        assertEquals("李师傅", entry(person(mall, "logistics"), "id", "1").get("contact_name").getAsString());

        row(list, 0).findViewById(R.id.logistics_delete).performClick();
        // confirmTip first settles finished screens, because the tip popup shows over the top live
        // screen.
        Mine.confirmTip();
        // A count of 0 means at most one item, which must not be of data view type 1.
        Mine.waitForRows(list, 0);
        assertNull(entry(person(mall, "logistics"), "id", "1"));
    }

    @Test
    public void companyAddedFromConfirmOrderComesBackAsAShippingOption() {
        Shipping shipping = new Shipping();
        EventBus.getDefault().register(shipping);
        // The route carries no extras, so the add screen starts with an empty form.
        ARouter.getInstance().build("/person/add_logistics").navigation(RuntimeEnvironment.getApplication());
        AddLogisticsActivity add = Mine.open(AddLogisticsActivity.class);
        add.findViewById(R.id.btn).performClick();
        // An empty name is rejected with a toast before anything is sent to the mall.
        Mine.waitForToast("请输入物流公司名称");
        type(add, R.id.edt_logis_name, "顺丰速运");
        type(add, R.id.edt_logis_contact, "陈师傅");
        type(add, R.id.edt_logis_phone, "13900000002");
        add.findViewById(R.id.btn).performClick();
        Mine.waitForToast("添加成功");
        // Same one-second looper run as in the edit case, here before waiting for the screen to
        // finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Wait.until(add::isFinishing);
        assertEquals("顺丰速运", shipping.option.getName());
        // The option's id must equal the id the mall gave the new company, so the confirm-order
        // screen can refer to the stored record.
        assertEquals(entry(person(mall, "logistics"), "company_name", "顺丰速运").get("id").getAsString(), shipping.option.getId());
        EventBus.getDefault().unregister(shipping);
    }

    /** Stands for the confirm-order screen, which takes the new company from event 3. */
    public static class Shipping {
        /**
         * Null until an event of type 3 arrives.
         */
        SettleBean.ShipBean.ChildBean option;

        @Subscribe
        public void onEvent(EventMessage message) {
            // Other EventMessage types are ignored. For type 3 the payload is cast to the shipping
            // option the test expects.
            if (message.getType() == 3) {
                option = (SettleBean.ShipBean.ChildBean) message.getData();
            }
        }
    }
}
