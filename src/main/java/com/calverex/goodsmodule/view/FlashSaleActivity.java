/*
 * Opens a sale venue from the ids, tab and type extras and fetches its sessions through
 * GoodsRepository. It shows the sessions as a horizontal strip of title tabs above one
 * FlashSaleFragment per session. loadData runs the request. showSessions picks the first tab,
 * builds the fragments list in session order and fills the adapter. showSession swaps the visible
 * fragment. The fragments list and the adapter's items share indexes, so a tab position from
 * either click callback is also a fragment index. current holds the shown fragment, so tapping the
 * tab already shown does nothing.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.widget.TopBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.FlashSaleTitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Flash-sale (type 1) or long-sale (type 2) venue: its sessions as title tabs, each session's goods
 * in a FlashSaleFragment.
 */
public class FlashSaleActivity extends BaseActivity {

    private TopBarView topBar;
    private RecyclerView titleRecycler;
    private BaseRecyclerAdapter<FlashSaleTitleBean.ListBean> titleAdapter;
    /**
     * One fragment per session, in the order of the server's list, so index i matches tab i.
     */
    private List<FlashSaleFragment> fragments = new ArrayList<>();
    /**
     * The fragment now shown. It is null until the first showSession, which therefore has nothing
     * to hide.
     */
    private FlashSaleFragment current;
    private String ids;
    private String tab;
    private int type;

    public static void start(Context context, String id, int type) {
        startWithVenue(context, id, "", type);
    }

    /**
     * ids names the venue (flash) or its sessions (long sale); tab is the index of the session to
     * show first, empty for the running one.
     */
    public static void startWithVenue(Context context, String ids, String tab, int type) {
        Intent intent = new Intent(context, FlashSaleActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("tab", tab);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ids = getIntent().getStringExtra("ids");
        tab = getIntent().getStringExtra("tab");
        // A missing type falls back to 1, which gives the flash-sale title and adapter.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_flash_sale_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        // Type 2 gets the long-sale title; every other type is treated as a flash sale.
        topBar.setTitle_text(type == 2 ? "长期特惠" : "限时抢购");
        titleRecycler = findViewById(R.id.rv_title);
        titleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter follows the same split as the title: type 2 gets FlashSaleTitleAdapter, any
        // other type gets FlashSaleTitleAdapter2.
        titleAdapter = type == 2 ? new FlashSaleTitleAdapter(this) : new FlashSaleTitleAdapter2(this);
        // The activity is the tab listener, so both adapters' callbacks end in showSession.
        titleAdapter.setListener(this);
        titleRecycler.setAdapter(titleAdapter);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        showLoading();
        GoodsRepository.getInstance().getFlashSaleTitle(type, ids, new ResultCallback<FlashSaleTitleBean>() {
            @Override
            public void onSuccess(BaseBean<FlashSaleTitleBean> result) {
                hideLoading();
                // The list may be null or empty; showSessions then returns and the screen stays
                // without tabs.
                showSessions(result.getResult().getList());
            }

            @Override
            public void onFailure(String msg, int code) {
                // On failure the spinner goes away and nothing is shown or retried.
                hideLoading();
            }
        });
    }

    private void showSessions(List<FlashSaleTitleBean.ListBean> sessions) {
        if (sessions == null || sessions.size() == 0) {
            return;
        }
        int selected = 0;
        try {
            // A numeric tab chooses the session directly. start passes an empty string, and a
            // missing extra gives null. Both make parseInt throw, so control goes to the search
            // below.
            selected = Integer.parseInt(tab);
        } catch (NumberFormatException e) {
            // No tab asked for: the session on sale now, else the first.
            for (int i = sessions.size() - 1; i >= 0; i--) {
                FlashSaleTitleBean.ListBean s = sessions.get(i);
                // A session is running when startAt <= time < endAt, with all three parsed as
                // longs. The loop walks from the end and overwrites selected on each match, so the
                // lowest matching index wins. For example, with start 100, end 200 and time 150 in
                // sessions 1 and 3, selected ends as 1. With no match it stays 0.
                if (Long.valueOf(s.getStartAt()) <= Long.valueOf(s.getTime()) && Long.valueOf(s.getTime()) < Long.valueOf(s.getEndAt())) {
                    selected = i;
                }
            }
        }
        // Clamps a parsed tab into range: -1 becomes 0, and 5 with three sessions becomes 2.
        selected = Math.min(Math.max(selected, 0), sessions.size() - 1);
        // Removes FlashSaleFragments held by the fragment manager but not by this activity's list,
        // such as ones restored after the activity was recreated. Without this step they could
        // stay in the container under the new ones.
        android.support.v4.app.FragmentTransaction cleanup = getSupportFragmentManager().beginTransaction();
        for (android.support.v4.app.Fragment old : getSupportFragmentManager().getFragments()) {
            if (old instanceof FlashSaleFragment && !fragments.contains(old)) {
                cleanup.remove(old);
            }
        }
        cleanup.commitAllowingStateLoss();
        for (FlashSaleTitleBean.ListBean session : sessions) {
            FlashSaleFragment fragment = FlashSaleFragment.newInstance(session);
            // Adds the venue type to the arguments that newInstance created, so each page receives
            // it too.
            fragment.getArguments().putInt("type", type);
            fragments.add(fragment);
        }
        // Only the flash-sale adapter is given a time, and it gets the first session's time value.
        if (titleAdapter instanceof FlashSaleTitleAdapter2) {
            ((FlashSaleTitleAdapter2) titleAdapter).setCurrentTime(sessions.get(0).getTime());
        }
        // Marks the chosen tab before handing the list to the adapter, so the first draw already
        // shows it as selected.
        sessions.get(selected).setSelect(true);
        titleAdapter.setItems(sessions);
        titleAdapter.notifyDataSetChanged();
        // current is still null on first load, so this adds the fragment without hiding anything.
        showSession(selected);
    }

    private void showSession(int position) {
        // Out-of-range positions and the fragment already shown are ignored, so a repeated tap
        // commits no transaction.
        if (position < 0 || position >= fragments.size() || fragments.get(position) == current) {
            return;
        }
        FlashSaleFragment target = fragments.get(position);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment is added on first view and afterwards only hidden and shown, so it keeps its
        // loaded state while another tab is open.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.container, target);
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // switch may then be lost on restore.
        transaction.commitAllowingStateLoss();
        current = target;
    }

    /** A flash-sale tab (FlashSaleTitleAdapter2). */
    @Override
    public void onItemClick(int position) {
        showSession(position);
    }

    /** A long-sale tab (FlashSaleTitleAdapter). */
    @Override
    public void onChildChanged(int position) {
        showSession(position);
    }

    @Override
    protected void onViewClick(View v) {
    }
}
