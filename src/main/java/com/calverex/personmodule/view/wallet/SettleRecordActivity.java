/*
 * Shows settlement records in four tabs, each a SettleRecordFragment for a status "1" to "4" with
 * the title at the same position. When the screen is opened with fromPush set, swipe-back is
 * turned off. In that case both the toolbar back and the system back go to the "/main/home" route
 * instead of the previous screen.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.widget.CustomViewPager;
import com.calverex.personmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:结算记录 界面
 */
@Route(path = "/person/srecord")
public class SettleRecordActivity extends BaseActivity {

    private SmartTabLayout tabLayout;

    private CustomViewPager viewPager;

    private List<String> titles;

    private List<BaseFragment> fragments;

    /**
     * Injected by ARouter from the "fromPush" key; launch() puts no extra under this key.
     */
    @Autowired(name = "fromPush")
    boolean fromPush;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettleRecordActivity.class));
    }

    @Override
    protected boolean isSwipeEnabled() {
        return fromPush ? false : super.isSwipeEnabled();
    }

    @Override
    protected void initView() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_settle_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        viewPager = (CustomViewPager) findViewById(R.id.vp);
        initTabs();
    }

    private void initTabs() {
        titles.add(getResString(R.string.mine_has_apply));
        titles.add(getResString(R.string.mine_acceptance));
        titles.add(getResString(R.string.mine_has_settle));
        titles.add(getResString(R.string.mine_settle_failure));

        // Fragment order follows the title order above, position by position, so status "1" sits
        // under mine_has_apply.
        fragments.add(SettleRecordFragment.newInstance("1"));
        fragments.add(SettleRecordFragment.newInstance("2"));
        fragments.add(SettleRecordFragment.newInstance("3"));
        fragments.add(SettleRecordFragment.newInstance("4"));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setScanScroll(false);
        tabLayout.setViewPager(viewPager);
        // A limit of 4 is more than the three other pages, so every tab stays created once built.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * The system back calls this with a null view, so both back paths share one rule: from a push,
     * home is opened and this screen is finished.
     */
    @Override
    public void back(View view) {
        if (!fromPush) {
            super.back(view);
        } else {
            ARouter.getInstance().build("/main/home").navigation();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back(null);
    }
}
