/*
 * Shows a banner and three tabs that switch among three SaleFlashFragment instances in one
 * container. initData gives the banner a single image address, wires the three tab layouts to
 * clicks and builds the fragments, showing the middle one first. A tab tap restyles the three tabs
 * and hands the matching fragment to switchFragment. switchFragment adds each fragment once and
 * afterwards only hides and shows them, so each one keeps its state while another is on screen.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.widget.banner.RecyclerViewBanner;
import com.calverex.goodsmodule.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsSaleFlashActivity extends BaseActivity implements View.OnClickListener {

    private NestedScrollView scrollView;
    private RecyclerViewBanner banner;
    private TextView leftTv;
    private ImageView leftArrow;
    private LinearLayout leftLayout;
    private TextView middleTv;
    private ImageView middleArrow;
    private LinearLayout middleLayout;
    private TextView rightTv;
    private ImageView rightArrow;
    private LinearLayout rightLayout;
    private FrameLayout container;
    private List<BaseFragment> fragments;
    private BaseFragment currentFragment;

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_sale_flash_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scroll);

        banner = findViewById(R.id.banner);

        List<String> banners = new ArrayList<>();
        banners.add("https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=105632749,2106745545&fm=173&app=12&f=JPEG?w=218&h=146&s=D98495574B67ACCC5A64BEA303007005");
        banner.setRvBannerData(banners);
        banner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
        });

        leftTv = findViewById(R.id.left_tv);
        leftArrow = findViewById(R.id.left_arrow);
        leftLayout = findViewById(R.id.left_ll);
        leftLayout.setOnClickListener(this);
        middleTv = findViewById(R.id.middle_tv);
        middleArrow = findViewById(R.id.middle_arrow);
        middleLayout = findViewById(R.id.middle_ll);
        middleLayout.setOnClickListener(this);
        rightTv = findViewById(R.id.right_tv);
        rightArrow = findViewById(R.id.right_arrow);
        rightLayout = findViewById(R.id.right_ll);
        rightLayout.setOnClickListener(this);

        container = findViewById(R.id.container);
        initFragments();
    }

    private void initFragments() {
        // The three instances map to the left, middle and right tabs by index 0, 1 and 2.
        for (int i = 0;i<3;i++){
            fragments.add(SaleFlashFragment.newInstance());
        }
        // The middle fragment is shown first without calling selectTab, so the tab text and arrows
        // keep their layout-defined state until the first tap.
        switchFragment(fragments.get(1));
    }

    @Override
    protected View getStatusTargetView() {
        return scrollView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.left_ll || id == R.id.middle_ll || id == R.id.right_ll) {
            // currentId starts at 0, so the first tap on any tab runs selectTab. This includes the
            // middle tab, whose fragment is already shown; switchFragment then does nothing for
            // it.
            if (id != currentId)
                selectTab(id);
            currentId = id;
        }

    }

    /**
     * Id of the last tapped tab layout, or 0 before any tap.
     */
    int currentId;

    /**
     * The parameter shadows the field of the same name. The chosen tab's text is enabled and its
     * arrow shown, while the other two are disabled and their arrows hidden. The index is 0 for
     * left, 1 for middle and 2 for right, and any other id falls through to 1.
     */
    private void selectTab(int currentId) {
        leftTv.setEnabled(currentId == R.id.left_ll);
        leftArrow.setVisibility(currentId == R.id.left_ll?View.VISIBLE:View.GONE);
        rightTv.setEnabled(currentId == R.id.right_ll);
        rightArrow.setVisibility(currentId == R.id.right_ll?View.VISIBLE:View.GONE);
        middleTv.setEnabled(currentId == R.id.middle_ll);
        middleArrow.setVisibility(currentId == R.id.middle_ll?View.VISIBLE:View.GONE);
        int index = currentId == R.id.left_ll?0:1;
        index = currentId == R.id.middle_ll?1:index;
        index = currentId == R.id.right_ll?2:index;
        switchFragment(fragments.get(index));
    }

    /**
     * The first call only adds the fragment. Later calls hide the current fragment and either add
     * the new one on first use or show it if it was already added, and passing the current
     * fragment again does nothing. Fragments are never removed, so each keeps its views and state.
     */
    private void switchFragment(BaseFragment fragment) {
        if (currentFragment == null) {
            currentFragment = fragment;
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        } else {
            if (fragment != currentFragment) {
                if (!fragment.isAdded()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(currentFragment)
                            .add(R.id.container, fragment)
                            .commit();
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(currentFragment)
                            .show(fragment)
                            .commit();
                }
                // Updated only after a transaction, so the next switch hides the fragment that is
                // actually on screen.
                currentFragment = fragment;
            }
        }
    }
}
