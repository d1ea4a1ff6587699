/*
 * Checks the Mine tab as HomeActivity hosts it, using the profile name, the order badges and the
 * 12-cell service grid after a reset and login. It also checks that the wallet cell starts
 * WalletActivity, and that sharing the "my mall" web page to WeChat ends in the not-installed
 * toast.
 */
package com.calverex.personmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.widget.WebViewActivity;
import com.calverex.mall.MallServer;
import com.calverex.personmodule.view.wallet.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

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

    /**
     * Mine.mineTab returns only after the profile name has loaded, so these reads need no further
     * wait.
     */
    @Test
    public void showsTheProfileBadgesAndGridAndOpensTheWallet() {
        View mine = Mine.mineTab();
        assertEquals("华南经销商", text(mine, R.id.tv_mine_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_wait_pay_num).getVisibility());
        assertEquals("1", text(mine, R.id.tv_wait_pay_num));
        // The delivery badge is hidden, not showing zero.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_delivery_num).getVisibility());
        RecyclerView grid = mine.findViewById(R.id.rv);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("3", text(Mine.row(grid, 1), R.id.title_tv));
        Mine.cell(mine, "我的钱包");
        // Only the intent is checked; the wallet screen itself is never built here.
        assertEquals(WalletActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myMallPageIsSharedToWeChatFriends() {
        Mine.cell(Mine.mineTab(), "我的商城");
        WebViewActivity web = Mine.open(WebViewActivity.class);
        ArrayList<View> share = new ArrayList<>();
        // The share control is found by its visible text, and the first match is tapped.
        web.getWindow().getDecorView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        Mine.popup().findViewById(R.id.tv_wechat).performClick();
        Mine.waitForToast("请先安装微信应用");
    }
}
