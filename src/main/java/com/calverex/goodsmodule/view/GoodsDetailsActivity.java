/*
 * Goods detail screen with three tabs (goods, details, evaluations), each a fragment sharing one
 * GoodsDetailPresenter. The presenter reports back through the GoodsDetailsView callbacks; those
 * store the results and push them into the fragments, the cart badge, the favourite button and the
 * bottom action bar. Scrolling in CommodityFragment fades between two top bars, and the add-cart
 * and check-list clicks go to a SelectModeListener that a fragment registers. Back first lets
 * JZVideoPlayer consume the press, then routes home when the screen came from splash.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.widget.CustomViewPager;
import com.calverex.common.widget.drawview.DrawViewActivity;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.presenter.GoodsDetailPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/goods/details")
public class GoodsDetailsActivity extends BaseActivity implements CommodityFragment.ScrollListener, GoodsDetailsView,
        DetailsMenuPopup.MenuListener {
    /**
     * Annotated for ARouter injection under key "id". initView overwrites it from the intent extra
     * of the same key whenever that extra is present.
     */
    @Autowired(name = "id")
    String goodsId;
    View container;
    TextView cartCountView;
    SmartTabLayout tabLayout;
    CustomViewPager viewPager;
    View topView;
    RelativeLayout topBar;
    RelativeLayout topBarBlack;
    TextView addCartButton;
    View checkListView;
    TextView collectButton;
    View carLayout;

    public static String EXTRA_FROM_SPLASH = "form_splash";
    private static String EXTRA_ID = "id";

    private GoodsDetailPresenter presenter;
    private View bottomBar;
    private List<SkuBean> skus;
    private List<SpecBean> specs;
    private SkuBean selectedSku;
    private List<String> titles;
    private List<BaseFragment> fragments;
    private CommodityFragment detailFragment;
    private GoodsDetailsFragment paramsFragment;
    private GoodsEvaluateFragment evaluateFragment;
    private int screenWidth;
    /**
     * Last top-bar opacity from onScroll, reapplied when the user returns to tab 0.
     */
    private float alpha;
    /**
     * Top bar layout height plus status bar height, as returned by computeTopBarHeight.
     */
    private int topBarHeight;
    /**
     * detailBean and paramsBean stay null until showGoodsDetails and showParams deliver them. The
     * share click checks paramsBean and also reads detailBean.
     */
    private BaseBean<GoodsDetailsBean> detailBean;
    private BaseBean<ParamsBean> paramsBean;
    private DetailsMenuPopup morePopup;
    /**
     * Must be set through setActionListener before the add-cart or check-list buttons are clicked,
     * because onViewClick calls it directly.
     */
    private SelectModeListener actionListener;
    private boolean fromSplash;

    public static void start(Context context, String goodsId) {
        start(context, goodsId, false);
    }

    public static void start(Context context, String goodsId, boolean fromSplash) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra(EXTRA_ID, goodsId);
        intent.putExtra(EXTRA_FROM_SPLASH, fromSplash);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        if (null != getIntent().getStringExtra(EXTRA_ID)) {
            goodsId = getIntent().getStringExtra(EXTRA_ID);
        }
        fromSplash = getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false);
        // The presenter is built with goodsId here so that initTabs can hand the same instance to
        // every fragment.
        presenter = new GoodsDetailPresenter(this, goodsId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_details_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        findViewById(R.id.commodity_details_share_iv).setOnClickListener(this);
        findViewById(R.id.commodity_details_share_black_iv).setOnClickListener(this);
        findViewById(R.id.commodity_details_more_iv).setOnClickListener(this);
        findViewById(R.id.commodity_details_more_black_iv).setOnClickListener(this);

        container = findViewById(R.id.container);
        cartCountView = findViewById(R.id.tv_car_num);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        topView = findViewById(R.id.top_view);
        topBar = findViewById(R.id.top_bar);
        // Both top bars stay hidden until showGoodsDetails makes them visible.
        topBar.setVisibility(View.GONE);
        topBarBlack = findViewById(R.id.top_bar_black);
        topBarBlack.setVisibility(View.GONE);
        // Runs after topBar and topView are found, because it reads and writes their layout
        // params.
        topBarHeight = computeTopBarHeight();

        addCartButton = findViewById(R.id.tv_add_car);
        addCartButton.setOnClickListener(this);
        checkListView = findViewById(R.id.tv_check_list);
        checkListView.setOnClickListener(this);
        collectButton = findViewById(R.id.tv_collect);
        collectButton.setOnClickListener(this);
        carLayout = findViewById(R.id.car_rl);
        carLayout.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom);

        initTabs();
        screenWidth = ScreenUtils.getScreenWidth(this);
        morePopup = new DetailsMenuPopup(this);
        morePopup.setMenuListener(this);
    }

    private void initTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add(getResString(R.string.goods_goods));
        titles.add(getResString(R.string.goods_details));
        titles.add(getResString(R.string.goods_evaluate));

        detailFragment = CommodityFragment.newInstance();
        detailFragment.setPresenter(presenter);
        detailFragment.setScrollListener(this);
        fragments.add(detailFragment);
        paramsFragment = GoodsDetailsFragment.newInstance();
        paramsFragment.setPresenter(presenter);
        fragments.add(paramsFragment);
        evaluateFragment = GoodsEvaluateFragment.newInstance();
        evaluateFragment.setPresenter(presenter);
        fragments.add(evaluateFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Keeping all three pages alive ensures that each fragment exists when the presenter
        // callbacks bind data into it.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        // The setScanScroll flag starts false; onPageSelected then sets it true for any page other
        // than 0.
        viewPager.setScanScroll(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setScanScroll(position != 0);
                // Away from tab 0 the top bar is fully opaque and the black bar is hidden. Back on
                // tab 0 the last scroll alpha is restored.
                if (position != 0) {
                    topBar.setAlpha(1);
                    topView.setAlpha(1);
                    topBarBlack.setVisibility(View.GONE);
                } else {
                    topBar.setAlpha(alpha);
                    topView.setAlpha(alpha);
                    topBarBlack.setVisibility(View.VISIBLE);
                }
                // The bottom action bar is hidden only on the last tab, the evaluations tab in
                // initTabs order.
                if (position == titles.size() - 1) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    /**
     * Sets topView's height to the status bar height and returns the sum. Example: a 132px top bar
     * and a 63px status bar give 195.
     */
    private int computeTopBarHeight() {
        int statusBarHeight = ApkInstaller.getStatusBarHeight(this);
        int topBarHeight = ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).height;
        int topViewHeight = statusBarHeight;
        RelativeLayout.LayoutParams layPar = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layPar.height = topViewHeight;
        topView.setLayoutParams(layPar);
        return topBarHeight + statusBarHeight;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_add_car) {
            actionListener.onAddCartClick(view);
        } else if (id == R.id.tv_check_list) {
            actionListener.onCheckListClick(view);
        } else if (id == R.id.tv_collect) {
            presenter.toggleFavorite();
        } else if (id == R.id.car_rl) {
            ARouter.getInstance().build("/car/cars").navigation();
        } else if (id == R.id.commodity_details_share_iv || id == R.id.commodity_details_share_black_iv) {
            // Sharing waits until params have loaded. It sends the selected SKU with both the
            // detail and params results.
            if (null != paramsBean) {
                GoodsShareActivity.start(selectedSku, detailBean.getResult(), paramsBean.getResult(), this);
            }

        } else if (id == R.id.commodity_details_more_iv || id == R.id.commodity_details_more_black_iv) {
            morePopup.showAt(view);
        }
    }

    @Override
    public void onRequestStart() {
        // Request start simply shows the loading indicator through onBusy.
        onBusy();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<GoodsDetailsBean> result) {

    }

    @Override
    public void showGoodsDetails(BaseBean<GoodsDetailsBean> bean, List<SkuBean> sku, List<SpecBean> spec) {
        hideLoading();
        detailBean = bean;
        skus = sku;
        specs = spec;
        bottomBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        topBarBlack.setVisibility(View.VISIBLE);

        // A null result means no SKU id matched the goods id. The tip popup then closes the screen
        // when dismissed, and nothing is bound.
        selectedSku = findSelectedSku();
        if (null == selectedSku) {
            new TipPopup.Builder(this)
                    .setMessageText("商品不存在")
                    .setDismissListener(new BasePopupWindow.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            finish();
                        }
                    })
                    .show();
        } else {
            detailFragment.bindDetails(detailBean.getResult(), selectedSku, sku, spec);
            GoodsDetailsBean result = bean.getResult();
            int total = result.getCartTotal();
            // The badge is hidden for a total of 0 or below, but its text is always set.
            cartCountView.setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
            cartCountView.setText(total + "");
            collectButton.setSelected(result.isFav());
            updateActionButton(selectedSku.getExtBean());
        }
    }

    private void updateActionButton(ExtBean ext) {
        // Sale types "1", "2", "5" and "6" show the check-list button with add-to-cart text. "3"
        // and "4" pick their label through updateActionButtonText, and any other value leaves both
        // views as they were.
        switch (selectedSku.getSaleType()) {
            case "1":
            case "2":
            case "5":
            case "6":
                checkListView.setVisibility(View.VISIBLE);
                addCartButton.setText(getResString(R.string.goods_add_car));
                break;
            case "3":
                updateActionButtonText(ext, R.string.goods_pay_earnest);
                break;
            case "4":
                updateActionButtonText(ext, R.string.goods_reserve);
                break;
        }
    }

    private void updateActionButtonText(ExtBean ext, int textResId) {
        // Status "0" shows the check-list button and any other status hides it. The label is the
        // same in both cases.
        if (ext.getStatus().equals("0")) {
            checkListView.setVisibility(View.VISIBLE);
            addCartButton.setText(getResString(textResId));
        } else {
            checkListView.setVisibility(View.GONE);
            addCartButton.setText(getResString(textResId));
        }
    }

    private SkuBean findSelectedSku() {
        SkuBean selected = null;
        // Takes the first SKU whose id equals the goods id, marks its spec values selected, and
        // stops. The spec objects changed here are the ones later passed to bindDetails.
        for (int i = 0; i < skus.size(); i++) {
            SkuBean skuBean = skus.get(i);
            if (skuBean.getId().equals(detailBean.getResult().getId())) {
                selected = skuBean;
                // Example: a skuId of "12-40" marks every spec value whose id is "12" or "40" as
                // selected.
                String[] ids = skuBean.getSkuId().split("-");
                for (int j = 0; j < ids.length; j++) {
                    for (SpecBean spec : specs) {
                        for (SpecBean.ValueBean value : spec.getValue()) {
                            if (ids[j].equals(value.getId())) {
                                value.setSelected(true);
                            }
                        }
                    }
                }
                break;
            }
        }
        return selected;
    }

    @Override
    public void showGoodsId(BaseBean<IdBean> bean) {
        ToastUtils.showLong("添加成功");
        detailFragment.onApplied(bean);

        hideLoading();
    }

    @Override
    public void showGoods(BaseBean<GoodsBean> result) {
        detailFragment.showGoodsList(result);
    }

    @Override
    public void showState(BaseBean<StateBean> result) {
        // State 1 means favourited; the toast text follows the new selected state.
        collectButton.setSelected(result.getResult().getState() == 1);
        ToastUtils.showLong(collectButton.isSelected() ? "收藏成功" : "移除收藏");
        hideLoading();
    }

    @Override
    public void showParams(BaseBean<ParamsBean> result) {
        paramsBean = result;
        // The body and detail video go to the goods tab and the full params to the details tab.
        detailFragment.playVideo(paramsBean.getResult().getBody(), paramsBean.getResult().getDetailVideo());
        paramsFragment.bindParams(paramsBean.getResult());
    }

    @Override
    public void showEvaluates(BaseBean<GoodsEvaluateBean> result) {
        evaluateFragment.showEvaluateList(result.getResult().getList());

        hideLoading();
    }

    @Override
    public void showSettle(BaseBean<SettleBean> result) {
        hideLoading();

        // Opens the settle route with the selected SKU's sale type and the settle result as a
        // Serializable.
        ARouter.getInstance()
                .build("/car/settle")
                .withString("sale_type", selectedSku.getSaleType())
                .withSerializable("data", result.getResult())
                .navigation();
    }

    @Override
    public void dismissProgress() {
        hideLoading();
        // This callback also makes the goods tab reload its coupons.
        detailFragment.reloadCoupons();
    }

    @Override
    public void showCarTotal(BaseBean<CarTotalBean> result) {
        hideLoading();

        // The total arrives as a string: exactly "0" hides the badge, and the text is shown as
        // given.
        if ("0".equals(result.getResult().getTotal())) {
            cartCountView.setVisibility(View.GONE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
        }
        cartCountView.setText(result.getResult().getTotal());
    }

    @Override
    public void onFailure(String message, int errorCode) {
        hideLoading();
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Opacity grows linearly with scroll. With screenWidth 1080 and topBarHeight 195, t = 540
        // gives 0.5, and any t above 885 pins it to 1.
        alpha = (float) (1.0 / screenWidth * t);
        if (t > screenWidth - topBarHeight) {
            alpha = 1;
        }
        topBar.setAlpha(alpha);
        topView.setAlpha(alpha);
        // The black bar fades opposite to the main bar, and the tab strip shows only when the page
        // is scrolled at all.
        topBarBlack.setAlpha(1 - alpha);

        tabLayout.setVisibility(t == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRefreshData(int tag, Object obj) {
        // Tags 1 and 7 reload the cart total; other tags only recheck the badge.
        if (tag == 1) {
            presenter.loadCartTotal();
        } else if (tag == 7) {
            presenter.loadCartTotal();
        }
        // Visibility is recomputed from the number currently in the badge text; Integer.valueOf
        // throws NumberFormatException if that text is not an integer.
        int count = Integer.valueOf(cartCountView.getText().toString());
        cartCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setActionListener(SelectModeListener listener) {
        actionListener = listener;
    }

    @Override
    public void onKefuClick() {
        ToastUtils.showLong("功能开发中...");
    }

    @Override
    public void onHomeClick() {
        goHome();
    }

    @Override
    public void onSearchClick() {
        GoodsSearchActivity.start(this);
    }

    @Override
    public void onPeipeiClick() {
        // Uses the goods id and getPdb value from the loaded details, so detailBean must already
        // be set.
        DrawViewActivity.start(this, detailBean.getResult().getId(), detailBean.getResult().getPdb());
    }

    public void selectEvaluateTab() {
        // Index 2 is the evaluations tab in initTabs order.
        viewPager.setCurrentItem(2);
    }

    /**
     * Registered through setActionListener to receive the add-cart and check-list clicks from the
     * bottom bar.
     */
    public interface SelectModeListener {
        void onAddCartClick(View view);

        void onCheckListClick(View view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void back(View view) {
        // Nothing happens while JZVideoPlayer.backPress() returns true. Otherwise a screen opened from
        // splash goes to the home route instead of the default back.
        if (!JZVideoPlayer.backPress()) {
            if (fromSplash) {
                goHome();
            } else {
                super.back(view);
            }
        }
    }

    private void goHome() {
        ARouter.getInstance().build("/main/home").navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same rule as back(View): the video player may consume the press first, then a screen
        // opened from splash goes home.
        if (!JZVideoPlayer.backPress()) {
            if (fromSplash) {
                goHome();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all JZVideoPlayer videos whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
