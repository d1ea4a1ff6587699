/*
 * Shows one product's purchase details in two tabs: a goods tab (PurchaseDetailFragment) and a
 * parameters tab (PurchaseParamsFragment), both driven by the same PurchaseDetailPresenter.
 * initView reads the goods id and splash flag and builds that presenter, and initData later finds
 * the views and builds the tabs. The presenter must exist before initTabs hands it to the
 * fragments. loadData asks the presenter for the detail, and onDetailLoaded stores the result,
 * picks the SKU that matches the product and passes everything to both fragments. Scroll callbacks
 * from the goods fragment fade between a light and a dark top bar, and back navigation goes to the
 * home route when the screen was opened from the splash.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.CustomViewPager;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.common.widget.drawview.DrawViewActivity;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;
import com.calverex.paymodule.presenter.PurchaseDetailPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <hr/>
 * 功能描述: ${商品购买详情}
 * <hr/>
 */
@Route(path = "/purchase/details")
public class PurchaseDetailActivity extends BaseActivity implements ServiceMenuDialog.MenuListener, PurchaseDetailView, PurchaseDetailFragment.OnScrollListener {
    /**
     * Intent extra key for the opened-from-splash flag, written by launchWithFlag and read by
     * initView.
     */
    public static String splashKey = "form_splash";
    /**
     * Set both by ARouter injection and again in initView from the same "id" extra, so either way
     * of opening the screen fills it.
     */
    @Autowired(name = "id")
    String goodsId;
    private PurchaseDetailPresenter presenter;
    private BaseBean<PurchaseDetailBean> detailBean;
    private List<SkuBean> skuList;
    private List<SpecBean> specList;
    private String titleText;
    private SkuBean selectedSku;
    private CustomViewPager viewPager;
    private ArrayList<String> tabTitles;
    private ArrayList<BaseFragment> tabFragments;
    private SmartTabLayout tabLayout;
    private PurchaseDetailFragment goodsFragment;
    private PurchaseParamsFragment paramsFragment;
    private LinearLayout bottomLayout;
    private TextView checkListView;
    private TextView addCarView;
    private View topView;
    private LinearLayout containerLayout;
    private TextView topTitleView;
    private ImageView moreIcon;
    private ImageView shareIcon;
    private RelativeLayout topBar;
    private ImageView moreIconBlack;
    private ImageView shareIconBlack;
    private RelativeLayout topBarBlack;
    /**
     * Status bar height plus top bar height, from adjustTopBarHeight; onScroll uses it to choose
     * where the fade reaches full opacity.
     */
    private int topBarHeight;
    /**
     * Last alpha computed by onScroll, reapplied when the user returns to the first tab.
     */
    private float topAlpha;
    private ServiceMenuDialog moreMenu;
    private TextView listButton;
    /**
     * Bottom button clicks are forwarded here with no null check, so it must be set before the
     * add-cart or check-list buttons are tapped.
     */
    private ButtonListener buttonListener;
    /**
     * When true, both back paths go to the home route instead of the previous screen.
     */
    private boolean openedFromSplash;

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public static void launch(Context context, String goodsId) {
        // Same as launchWithFlag with the splash flag off.
        launchWithFlag(context, goodsId, false);
    }

    public static void launchWithFlag(Context context, String goodsId, boolean openedFromSplash) {
        Intent intent = new Intent(context, PurchaseDetailActivity.class);
        // These two extras use the keys that initView reads back.
        intent.putExtra("id", goodsId);
        intent.putExtra(splashKey, openedFromSplash);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        goodsId = getIntent().getStringExtra("id");
        // Defaults to false when the extra is absent, for example when the screen is opened
        // through the ARouter path.
        openedFromSplash = getIntent().getBooleanExtra(splashKey, false);
        presenter = new PurchaseDetailPresenter(this, goodsId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_purchase_detail_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp);
        checkListView = findViewById(R.id.tv_check_list);
        checkListView.setOnClickListener(this);
        addCarView = findViewById(R.id.tv_add_car);
        addCarView.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom);
        containerLayout = findViewById(R.id.container);

        topView = findViewById(R.id.top_view);
        tabLayout = findViewById(R.id.tab);
        topTitleView = findViewById(R.id.commodity_details_top_tv);
        moreIcon = findViewById(R.id.commodity_details_more_iv);
        moreIcon.setOnClickListener(this);
        shareIcon = findViewById(R.id.commodity_details_share_iv);
        shareIcon.setOnClickListener(this);
        topBar = findViewById(R.id.top_bar);
        moreIconBlack = findViewById(R.id.commodity_details_more_black_iv);
        moreIconBlack.setOnClickListener(this);
        shareIconBlack = findViewById(R.id.commodity_details_share_black_iv);
        shareIconBlack.setOnClickListener(this);
        topBarBlack = findViewById(R.id.top_bar_black);

        // Must run after topBar and topView are found, because it reads and changes their layout
        // params.
        topBarHeight = adjustTopBarHeight();
        listButton = findViewById(R.id.tv_list);
        listButton.setOnClickListener(this);
        // Needs viewPager, tabLayout, topBar, topView, topBarBlack and bottomLayout already found,
        // because the page listener uses them.
        initTabs();

        moreMenu = new ServiceMenuDialog(this);
        moreMenu.setMenuListener(this);
    }

    /**
     * Titles and fragments are kept in the same order, so index 0 is the goods tab and index 1 is
     * the parameters tab.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        tabTitles.add("商品");
        tabTitles.add("详情");
        goodsFragment = PurchaseDetailFragment.newInstance();
        goodsFragment.setPresenter(presenter);
        goodsFragment.setScrollListener(this);
        tabFragments.add(goodsFragment);
        paramsFragment = PurchaseParamsFragment.newInstance();
        paramsFragment.setPresenter(presenter);
        tabFragments.add(paramsFragment);

        // 设置ViewPager
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles));

        // With a limit equal to the tab count, both fragments stay alive, so the parameters
        // fragment exists when onDetailLoaded calls showParams.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        tabLayout.setViewPager(viewPager);
        // 禁止滑动
        viewPager.setScanScroll(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The scan-scroll flag is set on every page except the first.
                viewPager.setScanScroll(position != 0);
                // Pages other than the goods tab get a fully opaque light bar and no dark bar;
                // going back to the goods tab restores the alpha from the last scroll.
                if (position != 0) {
                    topBar.setAlpha(1);
                    topView.setAlpha(1);
                    topBarBlack.setVisibility(View.GONE);
                } else {
                    topBar.setAlpha(topAlpha);
                    topView.setAlpha(topAlpha);
                    topBarBlack.setVisibility(View.VISIBLE);
                }

                // The bottom button bar is hidden on the last tab (the parameters tab) and shown
                // on the others.
                if (position == tabTitles.size() - 1) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets topView's height to the status bar height and returns the full header height. With a
     * status bar of 72 px and a bar of 132 px it returns 204. The bar's layout height must be a
     * fixed pixel size; MATCH_PARENT or WRAP_CONTENT are negative and would make the sum wrong.
     */
    private int adjustTopBarHeight() {
        int status = ApkInstaller.getStatusBarHeight(this);
        int barHeight = ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).height;
        int headerHeight = barHeight + status;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        params.height = status;
        topView.setLayoutParams(params);
        return headerHeight;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        presenter.loadDetail(goodsId);
    }

    @Override
    protected void onViewClick(View v) {
        // The share branch reads detailBean, so it only works after onDetailLoaded has run.
        int id = v.getId();
        if (id == R.id.tv_list) {
            PurchasePlistActivity.launch(this);
        } else if (id == R.id.tv_add_car) {
            buttonListener.onAddCartClick(v);
        } else if (id == R.id.tv_check_list) {
            buttonListener.onCheckListClick(v);
        } else if (id == R.id.commodity_details_share_iv || id == R.id.commodity_details_share_black_iv) {
            GoodsDetailsBean productBean = new GoodsDetailsBean();
            productBean.setTitle(detailBean.getResult().getTitle());
            productBean.setImgs(detailBean.getResult().getImgs());
            ParamsBean paramsBean = new ParamsBean();
            paramsBean.setAttrs(detailBean.getResult().getAttrs());
            // Opens the share route with the selected SKU, a GoodsDetailsBean holding title and
            // images, and a ParamsBean holding the attributes, all as serializable extras.
            ARouter.getInstance().build("/goods/share").withSerializable("sku_bean", selectedSku).withSerializable("bean", productBean).withSerializable("params_bean", paramsBean).navigation();
        } else if (id == R.id.commodity_details_more_iv || id == R.id.commodity_details_more_black_iv) {
            // The same drop-down menu serves both the light and the dark more icons, anchored to
            // whichever one was tapped.
            moreMenu.showDropDown(v);
        }
    }

    /**
     * Has two modes. With a non-empty titleText the bars cross-fade gradually. Otherwise they
     * switch fully at a 10 px threshold, and the tab strip is always visible.
     */
    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!TextUtils.isEmpty(titleText)) {
            // The 1.0 makes the division floating point. With a screen width of 1080 and scrollY
            // 540 the alpha is 0.5.
            topAlpha = (float) (1.0 / App.screenWidth * scrollY);
            // Past screenWidth minus topBarHeight (1080 - 204 = 876) the alpha is clamped to 1, so
            // it jumps from about 0.81 to full opacity there.
            if (scrollY > App.screenWidth - topBarHeight) {
                topAlpha = 1;
            }
            topBar.setAlpha(topAlpha);
            topView.setAlpha(topAlpha);
            // The dark bar gets the inverse alpha, so the two bars cross-fade.
            topBarBlack.setAlpha(1f - topAlpha);
            // The tab strip is hidden only at the very top of the scroll.
            tabLayout.setVisibility(scrollY == 0 ? View.GONE : View.VISIBLE);
        } else {
            if (scrollY > 10) {
                topBar.setAlpha(1);
                topView.setAlpha(1);

                topBar.setVisibility(View.VISIBLE);
                topBarBlack.setVisibility(View.GONE);
            } else {
                topBar.setAlpha(0);
                topView.setAlpha(0);
                topBar.setVisibility(View.GONE);
                topBarBlack.setVisibility(View.VISIBLE);
            }
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        // A request start is handled the same as busy: it shows the loading indicator.
        onBusy();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<PurchaseDetailBean> goodsDetailBaseBean) {

    }

    @Override
    public void onFailure(String s, int flag) {

    }

    /**
     * Stores the bean, the SKU and spec lists, and the last argument as titleText, which switches
     * onScroll into gradual fading once it is non-empty.
     */
    @Override
    public void onDetailLoaded(BaseBean<PurchaseDetailBean> bean, List<SkuBean> skuBeanList, List<SpecBean> specBeanList, String productIdDTO) {
        hideLoading();
        detailBean = bean;
        skuList = skuBeanList;
        specList = specBeanList;
        titleText = productIdDTO;
        bottomLayout.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        topBarBlack.setVisibility(View.VISIBLE);
        // Must come after skuList, specList and detailBean are assigned, because findSelectedSku
        // reads all three and marks spec values as selected.
        selectedSku = findSelectedSku();
        // Without a matching SKU the fragments get no data; a "商品不存在" tip is shown, and dismissing
        // it finishes the activity.
        if (selectedSku != null) {
            goodsFragment.showDetail(bean, selectedSku, skuBeanList, specBeanList, productIdDTO);
            paramsFragment.showParams(bean, productIdDTO);
        } else {
            new TipPopup.Builder(this).setMessageText("商品不存在").setDismissListener(new BasePopupWindow.DismissCallback() {
                @Override
                public void onDismiss() {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void onResultReceived(BaseBean<String> stringBaseBean) {
        // Reports a successful add, passes the result to the goods fragment, and posts event 50,
        // the same code PurchasePlistActivity.onRefreshData reloads its list on.
        ToastUtils.showLong("添加成功");
        goodsFragment.onClearSuccess(stringBaseBean);
        EventBus.getDefault().post(new EventMessage(50));
        hideLoading();
    }

    /**
     * Returns the first SKU whose id equals the product id, or null when none matches or the list
     * is empty. Its skuId is split on "-", and every spec value whose id equals one of the parts
     * is marked selected. For example, "12-34" marks values "12" and "34" in all specs. Flags are
     * only set, never cleared. skuList and specList must not be null.
     */
    private SkuBean findSelectedSku() {
        for (int i = 0; i < skuList.size(); i++) {
            SkuBean skuBean = skuList.get(i);
            if (skuBean.getId().equals(detailBean.getResult().getId())) {
                String skuId = skuBean.getSkuId();
                String[] skuArray = skuId.split("-");
                for (int j = 0; j < skuArray.length; j++) {
                    Iterator<SpecBean> iterator = specList.iterator();
                    while (iterator.hasNext()) {
                        SpecBean tempSpec = iterator.next();
                        List<SpecBean.ValueBean> specValueList = tempSpec.getValue();
                        for (SpecBean.ValueBean valueBean : specValueList) {
                            if (skuArray[j].equals(valueBean.getId())) {
                                valueBean.setSelected(true);
                            }
                        }
                    }
                }
                return skuBean;
            }
        }
        return null;
    }

    /**
     * Height of the top bar including the status bar.
     */
    public int getTopBarHeight() {
        // Stays 0 until initData has run adjustTopBarHeight.
        return topBarHeight;
    }

    @Override
    public void onKefuClick() {
        ToastUtils.showLong("功能开发中...");
    }

    @Override
    public void onHomeClick() {
        // Opens the home route and then closes this screen.
        goHome();
    }

    @Override
    public void onSearchClick() {
        ARouter.getInstance().build("/goods/search").navigation();
    }

    @Override
    public void onPeipeiClick() {
        // Reads detailBean, so it needs the detail to have loaded.
        DrawViewActivity.start(this, detailBean.getResult().getId(), detailBean.getResult().getPdb());
    }

    @Override
    public void back(View view) {
        // A screen opened from the splash goes home; any other screen uses the base back
        // behaviour.
        if(openedFromSplash){
            goHome();
        }else{
            super.back(view);
        }
    }

    /**
     * finish() after navigating keeps this screen from being left on the stack under home.
     */
    private void goHome(){
        ARouter.getInstance().build("/main/home").navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Uses the same splash rule as back().
        if(openedFromSplash){
            goHome();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Click callbacks of the bottom buttons.
     */
    public interface ButtonListener {
        /**
         * 添加购物车
         */
        void onAddCartClick(View v);
        // 查看购物车
        void onCheckListClick(View v);
    }
}
