/*
 * Shows one of four tab fragments in a single container and switches between them. In initData
 * each route is resolved to a Fragment, either one the fragment manager restored under its tag
 * after a recreation or a new one from ARouter; a tab whose route gives no Fragment is hidden and
 * its slot stays null. showTab is the only place that changes what is visible: it skips null
 * slots, hides the others, shows or adds the chosen fragment, marks the matching tab view selected
 * and records it in current. Tab clicks and the refresh events of type 2 and 8 both go through
 * showTab.
 */
package com.calverex.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.customer.R;

/**
 * The home shell: the four tabs (home page, categories, cart, mine), each a fragment found by its
 * route. A tab whose part isn't in the app stays hidden.
 */
@Route(path = "/main/home")
public class HomeActivity extends BaseActivity {

    /**
     * TABS and TAB_IDS are parallel by index, and each route string is also the fragment's tag in
     * the manager, so the two arrays must keep the same order and length.
     */
    private static final String[] TABS = {"/goods/homepage", "/goods/classify", "/car/car", "/person/mine"};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_classify, R.id.tab_car, R.id.tab_mine};

    /**
     * A null slot means that route gave no Fragment; showTab walks past such slots.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * Starts at -1 so the first showTab call never matches it and returns early.
     */
    private int current = -1;

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing home instance in the task is reused and the
     * activities above it are finished, rather than a second home being stacked.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int i = 0; i < TABS.length; i++) {
            // Only a recreated activity has fragments in the manager already; reusing them by tag
            // keeps a second copy from being added over the restored one.
            Fragment restored = savedInstanceState == null ? null
                    : getSupportFragmentManager().findFragmentByTag(TABS[i]);
            // navigation() returns Object, which may be null or not a Fragment when the route is
            // not found.
            Object fragment = restored != null ? restored : ARouter.getInstance().build(TABS[i]).navigation();
            View tab = findViewById(TAB_IDS[i]);
            if (fragment instanceof Fragment) {
                fragments[i] = (Fragment) fragment;
                tab.setOnClickListener(this);
            } else {
                tab.setVisibility(View.GONE);
            }
        }
        // Index 0 is only a starting point; showTab moves on to the first tab that exists.
        showTab(0);
    }

    private void showTab(int index) {
        // For example, if the home page route gave no fragment, showTab(0) moves on to the
        // categories tab at index 1.
        while (index < fragments.length && fragments[index] == null) {
            index++;
        }
        // Returns when no tab exists from index onward or the tab found is already showing, so a
        // repeat click does nothing.
        if (index == fragments.length || index == current) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // The tag TABS[index] is what findFragmentByTag looks for after a recreation.
            transaction.add(R.id.fl_content, fragments[index], TABS[index]);
        }
        // Allowing state loss keeps a switch that comes after onSaveInstanceState, such as from a
        // refresh event, from throwing, though that transaction may not survive a restore.
        transaction.commitAllowingStateLoss();
        // The tab fragments load on their first visibility.
        fragments[index].setUserVisibleHint(true);
        // Hidden tab views are updated too, so exactly the shown tab reads as selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        current = index;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onViewClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
            }
        }
    }

    /**
     * After a login (2) and on "continue shopping" from a paid order (8) the home page shows.
     */
    @Override
    protected void onRefreshData(int type, Object data) {
        if (type == 2 || type == 8) {
            showTab(0);
        }
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }
}
