/*
 * Shows a purchasable product's detail: an image pager with a page counter, a horizontal strip of
 * SKUs, price and batch text, and two child tabs for HTML detail and attributes. Data is pushed in
 * through showDetail, which stores the detail, current SKU and lists, then fills the views, the
 * spec dialog and both tabs. Picking another SKU in the strip or in the spec dialog asks the
 * presenter to load that SKU's detail. selectedSkus is the cart list shared by the spec dialog and
 * the cart popup; onSkuConfirmed merges into it by SKU id, and onConfirm submits it through the
 * presenter.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.widget.verticalslide.ScrollChangedListener;
import com.calverex.paymodule.R;
import com.calverex.paymodule.adapter.CarDetailsAdapter;
import com.calverex.paymodule.adapter.ImagePagerAdapter;
import com.calverex.paymodule.adapter.ProductImageAdapter;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;
import com.calverex.paymodule.presenter.PurchaseDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购详情页面
 */
public class PurchaseDetailFragment extends BaseFragment implements ScrollChangedListener, CarDetailsAdapter.OnDataChangedListener,
        GoodsSpecDialog.SkuSelectListener, CartListDialog.ConfirmListener {

    /**
     * Only set from outside through setPresenter and never created here, so it must be set before
     * onItemClick, onSkuIdChanged or onConfirm can run.
     */
    private PurchaseDetailPresenter presenter;

    private View topView;
    private ViewPager adPager;
    private TextView indicatorText;
    private RelativeLayout adContainer;
    private RecyclerView mapRecycler;
    private ProductImageAdapter mapAdapter;
    private FrameLayout mapContainer;
    private View divider;
    private TextView priceText;
    private TextView minText;
    private TextView saleText;
    private TextView countText;
    private TextView titleText;
    private TextView selectedSpecText;
    private TextView selectedText;
    private RelativeLayout selectRow;
    private GoodsSpecDialog specSelector;
    private CartListDialog cartPopup;
    private LinearLayout topContainer;
    private LinearLayout webContainer;
    private NestedScrollView scrollContainer;
    private TextView detailTab;
    private TextView skuTab;
    private FrameLayout contentFrame;
    /**
     * Index 0 holds the detail tab and index 1 the attribute tab; updateTabState picks a tab by
     * this order.
     */
    private ArrayList<BaseFragment> tabFragments;
    private ProductDetailFragment productDetailFragment;
    private AttributeFragment attributeFragment;
    /**
     * Null until the first showTab call, then the child fragment that is currently visible in
     * R.id.content.
     */
    private BaseFragment currentTab;

    /**
     * detail, sku, skuList and specs hold the data from the last showDetail call; bindSkuList and
     * bindPrice read them from here.
     */
    private PurchaseDetailBean detail;
    private SkuBean sku;
    private List<SkuBean> skuList;
    private List<SpecBean> specs;
    /**
     * Cart list kept by onSkuConfirmed: each SKU id appears once, and an entry whose number drops
     * to zero is removed.
     */
    private ArrayList<SkuBean> selectedSkus = new ArrayList<>();
    /**
     * Optional; both the NestedScrollView callback and onVerticalScroll forward offsets to it only
     * when it is non-null.
     */
    private OnScrollListener scrollListener;

    public void setPresenter(PurchaseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public static PurchaseDetailFragment newInstance() {
        Bundle args = new Bundle();
        PurchaseDetailFragment fragment = new PurchaseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_pruchase_details_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        topView = view.findViewById(R.id.top_view);
        adPager = view.findViewById(R.id.commodity_ad_vp);
        indicatorText = view.findViewById(R.id.commodity_indicator_tv);
        adContainer = view.findViewById(R.id.commodity_ad_rl);
        mapRecycler = view.findViewById(R.id.commodity_details_map_rv);
        mapRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mapAdapter = new ProductImageAdapter(getContext());
        // Taps on a strip item come back to onItemClick with the adapter position.
        mapAdapter.setListener(this);
        mapRecycler.setAdapter(mapAdapter);
        mapContainer = view.findViewById(R.id.map_container);
        divider = view.findViewById(R.id.view);
        priceText = view.findViewById(R.id.tv_price);
        minText = view.findViewById(R.id.tv_min);
        saleText = view.findViewById(R.id.tv_sale);
        countText = view.findViewById(R.id.tv_count);
        titleText = view.findViewById(R.id.tv_title);
        selectedSpecText = view.findViewById(R.id.tv_sepc_selected);
        selectedText = view.findViewById(R.id.fragment_commodity_selected_tv);
        selectRow = view.findViewById(R.id.fragment_commodity_select_rl);
        selectRow.setOnClickListener(this);
        topContainer = view.findViewById(R.id.top_container);
        webContainer = view.findViewById(R.id.web_container);
        // Both dialogs are built once per view and report back to this fragment: the spec dialog
        // through the SKU listener, the cart popup through confirm and quantity listeners.
        specSelector = new GoodsSpecDialog(getContext());
        specSelector.setSkuListener(this);
        cartPopup = new CartListDialog(getContext());
        cartPopup.setConfirmListener(this);
        cartPopup.setQuantityListener(this);
        scrollContainer = view.findViewById(R.id.container);
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollListener != null) {
                    scrollListener.onScroll(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        });
        detailTab = view.findViewById(R.id.tv_commodity_details);
        skuTab = view.findViewById(R.id.tv_commodity_sku);
        contentFrame = view.findViewById(R.id.content);
        detailTab.setOnClickListener(this);
        skuTab.setOnClickListener(this);
        // initTabs adds the detail tab into R.id.content right away, so the content frame must
        // already be inflated when it runs.
        initTabs();
    }

    @Override
    public void onVerticalScroll(int newX, int newY, int oldX, int oldY) {
        if (scrollListener != null) {
            scrollListener.onScroll(newX, newY, oldX, oldY);
        }
    }

    private void initTabs() {
        tabFragments = new ArrayList<>();
        productDetailFragment = ProductDetailFragment.newInstance();
        tabFragments.add(productDetailFragment);
        attributeFragment = AttributeFragment.newInstance();
        tabFragments.add(attributeFragment);
        showTab(tabFragments.get(0));
    }

    /**
     * 展示Fragment
     */
    private void showTab(BaseFragment fragment) {
        // The first call only adds the fragment. Later calls hide the current tab and either add
        // the target (first visit) or show it (already added); asking for the tab already shown
        // does nothing.
        if (currentTab == null) {
            currentTab = fragment;
            getChildFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            if (fragment != currentTab) {
                if (!fragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().hide(currentTab).add(R.id.content, fragment).commit();
                } else {
                    getChildFragmentManager().beginTransaction().hide(currentTab).show(fragment).commit();
                }
                currentTab = fragment;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to PurchaseDetailActivity, so this fragment can only be attached to
        // that activity; its bottom buttons are routed to activityListener.
        if (getActivity() != null) {
            ((PurchaseDetailActivity) getActivity()).setButtonListener(this.activityListener);
        }
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onItemClick(int pos) {
        // Maps the strip position to its SKU and asks the presenter to load that SKU's detail by
        // id.
        presenter.loadDetail(mapAdapter.getItem(pos).getId());
    }

    @Override
    protected void initListener(View view) {
        int id = view.getId();
        if (id == R.id.fragment_commodity_select_rl) {
            // The spec selection row opens the spec dialog anchored at the tapped row.
            specSelector.show(view);
        } else if (id == R.id.tv_commodity_details || id == R.id.tv_commodity_sku) {
            updateTabState(id);
        }
    }

    /**
     * 修改TAB状态
     */
    private void updateTabState(int id) {
        // The tapped tab is disabled so it cannot be tapped again while shown, and the other is
        // re-enabled; any id other than the details tab maps to position 1.
        detailTab.setEnabled(id != R.id.tv_commodity_details);
        skuTab.setEnabled(id != R.id.tv_commodity_sku);
        int pos = (id == R.id.tv_commodity_details) ? 0 : 1;
        showTab(tabFragments.get(pos));
    }

    public void showDetail(BaseBean<PurchaseDetailBean> body, SkuBean sku, List<SkuBean> skuList, List<SpecBean> specList, String html) {
        // The scroll container is made visible here, once detail data exists.
        scrollContainer.setVisibility(View.VISIBLE);
        // Order matters: the fields must be stored before bindImages, bindSkuList and bindPrice
        // read them.
        this.detail = body.getResult();
        this.sku = sku;
        this.skuList = skuList;
        this.specs = specList;
        bindImages();
        bindSkuList();
        bindPrice(sku);
        selectedText.setText(sku.getSpec());
        specSelector.setSelectedSku(sku);
        // The spec dialog first gets the current SKU, then the full detail, SKU list and spec
        // list.
        specSelector.bindData(detail, skuList, specList);
        // The scroll position comes from getSelectedIndex of the adapter, so the strip lands on
        // the selected entry.
        mapRecycler.scrollToPosition(mapAdapter.getSelectedIndex());
        // The tab fragments were created in initTabs, so this call relies on initView having run.
        productDetailFragment.setDetailHtml(html);
        attributeFragment.setAttributes(detail.getAttrs());
    }

    private void bindImages() {
        // The indicator starts at "1/n" and follows the selected page; with 4 images, selecting
        // page index 2 shows "3/4".
        List<String> imgs = detail.getImgs();
        ImagePagerAdapter imageAdapter = new ImagePagerAdapter(getContext(), imgs);
        adPager.setAdapter(imageAdapter);
        indicatorText.setText("1/" + imgs.size());
        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 传递当前选中的索引
                indicatorText.setText((i + 1) + "/" + imgs.size());
                imageAdapter.onPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void bindSkuList() {
        // The strip is filled only while it is empty, so later calls keep the first SKU list and
        // only move the selection to the current SKU.
        if (mapAdapter.getItemCount() == 0) {
            mapAdapter.addItems(skuList);
        }
        mapAdapter.selectSku(sku);
    }

    private void bindPrice(SkuBean sku) {
        titleText.setText(detail.getTitle());
        // For a price of 128.50 the text is "¥128.50"; the "¥" and the last two characters "50"
        // are set to 13dp through ApkInstaller.dpToPx, and the rest keeps the view's own size.
        SpannableStringBuilder builder = new SpannableStringBuilder("¥" + sku.getPrice());
        builder.setSpan(new AbsoluteSizeSpan(ApkInstaller.dpToPx(getContext(), 13.0F)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(ApkInstaller.dpToPx(getContext(), 13.0F)), builder.length() - 2, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceText.setText(builder);
        // For a minimum of 5 the label reads "5件起批", and only its first character takes the
        // R.color.del color.
        SpannableStringBuilder minLabel = new SpannableStringBuilder(sku.getMin() + "件起批");
        minLabel.setSpan(new ForegroundColorSpan(getColorById(R.color.del)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        minText.setText(minLabel);
        countText.setText("销量：" + sku.getSoldCount());
        saleText.setText("销售价：" + sku.getOriginalPrice());
    }

    @Override
    public void onSkuIdChanged(String id) {
        // A SKU picked in the spec dialog is loaded by id the same way as a tap in the strip.
        presenter.loadDetail(id);
    }

    @Override
    public void onConfirmView(View v) {
        // The popup gets the current cart list before it is shown anchored at the given view.
        cartPopup.setSkus(selectedSkus);
        cartPopup.show(v);
    }

    @Override
    public void onSkuConfirmed(SkuBean sku) {
        // Matching is by SKU id: with A×3 in the cart, confirming A×0 sets the number and removes
        // A, then returns at once; confirming a new B×2 finds no match, so B is appended and the
        // dialog is refreshed.
        for (int i = 0; i < selectedSkus.size(); i++) {
            SkuBean b = selectedSkus.get(i);
            if (b.getId().equals(sku.getId())) {
                b.setNumber(sku.getNumber());
                if (b.getNumber() == 0) {
                    selectedSkus.remove(i);
                }
                return;
            }
        }
        selectedSkus.add(sku);
        specSelector.setCartSkus(selectedSkus);
    }

    /**
     * 立即购买
     */
    @Override
    public void onBuyNow(String skuId, String count) {

    }

    @Override
    public void onChanged() {
        // After a quantity change the spec dialog is handed the cart list again so its amounts
        // match.
        specSelector.setCartSkus(selectedSkus);
    }

    @Override
    public void onConfirm() {
        // The whole cart list goes to the presenter in one submission.
        presenter.submitSkuAmounts(selectedSkus);
    }

    public void onClearSuccess(BaseBean<String> body) {
        // The list is cleared first, so the dialog and popup updates that follow see an empty
        // cart.
        selectedSkus.clear();
        cartPopup.dismiss();
        specSelector.clearAmount();
        cartPopup.onChanged();
    }

    /**
     * 底部按钮点击
     */
    PurchaseDetailActivity.ButtonListener activityListener = new PurchaseDetailActivity.ButtonListener() {
        // Built as a field initializer, so it already exists when onAttach hands it to the
        // activity; add-to-cart opens the spec dialog and the list button opens the cart popup,
        // both anchored at the tapped view.
        @Override
        public void onAddCartClick(View v) {
            specSelector.show(v);
        }

        @Override
        public void onCheckListClick(View v) {
            cartPopup.show(v);
        }
    };

    /**
     * 滚动监听器
     */
    public interface OnScrollListener {
        /**
         * Gets the new and old scroll offsets, from either the NestedScrollView or
         * onVerticalScroll.
         */
        public void onScroll(int x, int y, int oldx, int oldy);
    }
}
