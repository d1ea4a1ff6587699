package com.calverex.personmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calverex.personmodule.Mine.next;
import static com.calverex.personmodule.Mine.text;
import static org.junit.Assert.assertEquals;

/**
 * The Mine tab, as the home screen hosts it: profile, order badges and the service grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        Mine.logIn(mall);
    }

    @Test
    public void showsTheProfileBadgesAndGridAndOpensTheWallet() {
        View mine = Mine.mineTab();
        assertEquals("华南经销商", text(mine, R.id.tv_mine_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_wait_pay_num).getVisibility());
        assertEquals("1", text(mine, R.id.tv_wait_pay_num));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_delivery_num).getVisibility());
        RecyclerView grid = mine.findViewById(R.id.rv);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("3", text(Mine.row(grid, 1), R.id.title_tv));
        Mine.cell(mine, "我的钱包");
        assertEquals(WalletActivity.class.getName(), next().getComponent().getClassName());
    }
}
