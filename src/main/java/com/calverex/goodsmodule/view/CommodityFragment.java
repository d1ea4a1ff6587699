/*
 * Drives the product-detail page: it shows the image pager, the price block for the selected SKU's
 * sale type, the coupons, the first comment, recommendations, an optional video and an HTML
 * description. The host GoodsDetailsActivity and a GoodsDetailPresenter feed it: the presenter
 * must be set before loadData, and the presenter then pushes results back through bindDetails,
 * showGoodsList, playVideo, onApplied and reloadCoupons. A spec dialog, a cart popup and a coupon
 * popup report back through listener callbacks. Those callbacks share the cartItems list,
 * batchMode, lastSelected and selectedSku. The batchMode flag, set when the spec dialog is opened,
 * decides whether a confirm adds the whole cart or orders a single SKU.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.FullImageInfo;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.bean.VideoBean;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.widget.RatingBarView;
import com.calverex.common.widget.countdownview.CountdownView;
import com.calverex.common.widget.countdownview.CountDownConfig;
import com.calverex.common.widget.verticalslide.CommodityDetailsScrollView;
import com.calverex.common.widget.verticalslide.PullUpToLoadMore;
import com.calverex.common.widget.verticalslide.ScrollChangedListener;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.EvaluateImageAdapter;
import com.calverex.goodsmodule.adapter.GoodsImagePagerAdapter;
import com.calverex.goodsmodule.adapter.RecommendAdapter;
import com.calverex.goodsmodule.adapter.SkuAdapter;
import com.calverex.goodsmodule.adapter.SkuAdapter2;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.presenter.GoodsDetailPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述　: 商品 界面
 */
public class CommodityFragment extends BaseFragment implements View.OnClickListener, CountdownView.OnCountdownEndListener,
        ScrollChangedListener, SkuAdapter.OnSkuChangeListener, CouponPopup.OnCouponClickListener, GoodsSpecDialog.SpecActionListener, SkuCartPopup.ConfirmListener {

    private ViewPager adPager;
    private RecyclerView detailsMapList;
    private FrameLayout mapContainer;
    private TextView indicatorText;
    private RelativeLayout adContainer;
    private LinearLayout priceContainer;

    private RelativeLayout selectLayout;
    private RelativeLayout discountLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout commentHeadLayout;
    private RelativeLayout commentContainer;

    private RecyclerView commentPictures;

    private RecyclerView recommendList;
    private LinearLayout topContainer;
    private LinearLayout webContainer;

    private PullUpToLoadMore loadMoreView;
    private CommodityDetailsScrollView moreScrollView;
    private CommodityDetailsScrollView scrollView;
    private View stateContainer1;
    private View stateContainer2;
    private View stateContainer3;
    private View priceView;
    private View stateBackground;
    private View specBackground;
    /**
     * Set by whichever price builder ran last; bindPrice attaches the end listener to it and
     * onDestroy stops it.
     */
    private CountdownView countdown;

    private TextView singlePriceTv;
    private TextView nameTv;
    private TextView countTv;
    private TextView resalePriceTv;
    private TextView selectedLabel;
    private TextView selectedText;
    private TextView commentTitle;
    private TextView allCommentTv;
    private TextView commentState;
    private TextView commentTime;
    private TextView commentContent;
    private TextView commentSpec;
    private TextView resaleLabel;
    private TextView discountLabel;
    private TextView discountTv1;
    private TextView discountTv2;
    private TextView stateTv1;
    private TextView statePriceTv1;
    private TextView stateTimeTv1;
    private TextView stateTv2;
    private TextView statePriceTv2;
    private TextView stateTv3;
    private TextView statePriceTv3;

    private RatingBarView ratingBar;

    private ImageView commentImageView;

    private CircleImageView commentPortrait;
    private TextView commentName;

    private WebView webView;

    private JZVideoPlayerStandard videoPlayer;

    private SkuAdapter2 skuAdapter2;
    private RecommendAdapter recommendAdapter;
    private EvaluateImageAdapter commentImageAdapter;

    private GoodsSpecDialog skuDialog;
    private SkuCartPopup buyDialog;
    private CouponPopup couponHelper;

    private GoodsDetailPresenter detailsPresenter;
    private ConfigBean config;
    private ScrollListener scrollListener;

    private GoodsDetailsBean goodsDetails;
    /**
     * SKU list from the last bindDetails; onEnd searches it by id to find the adapter row to
     * refresh.
     */
    private List<SkuBean> skus;
    private List<SpecBean> specs;

    /**
     * Holds the coupon id passed to onClaimCoupon, not a list position.
     */
    private int currentIndex;

    /**
     * SKU whose price, stock and activity data are shown; it must be non-null once bindDetails has
     * run, because bindPrice and onEnd dereference it.
     */
    private SkuBean selectedSku;

    /**
     * Activity data of selectedSku; refreshed at the start of each bindPrice and read by every
     * build*View helper.
     */
    private ExtBean extBean;
    /**
     * Pending cart lines collected from the spec dialog; each entry is keyed by SKU id, and an
     * entry is removed when its number drops to 0.
     */
    private ArrayList<SkuBean> cartItems = new ArrayList<>();
    /**
     * Most recent SKU reported by the dialog; single-item ordering in onCartClicked reads it, so a
     * SKU must have been selected before that call.
     */
    private SkuBean lastSelected;

    /**
     * True when the dialog was opened to add to the cart (selection row, state row or add-cart
     * button), false when opened for direct ordering.
     */
    boolean batchMode;
    /**
     * Running sum of the numbers in cartItems; lines rejected in restoreUnavailable are subtracted
     * from it.
     */
    int totalNumber = 0;

    /**
     * Arguments stay empty; configuration comes from App in initArguments instead.
     */
    public static CommodityFragment newInstance() {

        Bundle args = new Bundle();

        CommodityFragment fragment = new CommodityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // initView reads the alias from this config for the market-price label, so it must be set
        // before the views are bound.
        config = App.getConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_commodity_fragment;
    }

    @Override
    protected void initView(View view) {
        // The top scroll view reports to this fragment, which forwards offsets to any registered
        // ScrollListener.
        scrollView = view.findViewById(R.id.top);
        scrollView.setIScrollChangedListener(this);

        View topView = view.findViewById(R.id.top_view);
        // A spacer sized to the status bar height keeps content from sitting under the status bar.
        int topHeight = ApkInstaller.getStatusBarHeight(getContext());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        params.height = topHeight;
        topView.setLayoutParams(params);
        adPager = view.findViewById(R.id.commodity_ad_vp);
        detailsMapList = view.findViewById(R.id.commodity_details_map_rv);
        mapContainer = view.findViewById(R.id.map_container);
        indicatorText = view.findViewById(R.id.commodity_indicator_tv);
        adContainer = view.findViewById(R.id.commodity_ad_rl);
        priceContainer = view.findViewById(R.id.price_container);

        priceView = view.findViewById(R.id.view);
        singlePriceTv = view.findViewById(R.id.single_price_tv);
        nameTv = view.findViewById(R.id.name_tv);
        countTv = view.findViewById(R.id.details_count_tv);
        resaleLabel = view.findViewById(R.id.resale_tv);
        // The label text is the configured market-price alias followed by a colon.
        resaleLabel.setText(config.getAlias().getMarketPrice() + ":");
        resalePriceTv = view.findViewById(R.id.resale_price_tv);

        stateContainer1 = view.findViewById(R.id.state1_container);
        stateTv1 = view.findViewById(R.id.state_tv1);
        statePriceTv1 = view.findViewById(R.id.state_price_tv1);
        stateTimeTv1 = view.findViewById(R.id.state_time_tv1);

        stateContainer2 = view.findViewById(R.id.state2_container);
        stateTv2 = view.findViewById(R.id.state_tv2);
        statePriceTv2 = view.findViewById(R.id.state_price_tv2);
        // Size 12 is applied here, before any text is set; bindPrice later fills this view with
        // the presale process text.
        statePriceTv2.setTextSize(12);

        stateContainer3 = view.findViewById(R.id.state3_container);
        stateContainer3.setOnClickListener(this);
        stateTv3 = view.findViewById(R.id.state_tv3);
        statePriceTv3 = view.findViewById(R.id.state_price_tv3);

        stateBackground = view.findViewById(R.id.state_bac);

        // All three state rows start hidden; only the active presale branch of buildPresellView
        // shows them.
        stateContainer1.setVisibility(View.GONE);
        stateContainer2.setVisibility(View.GONE);
        stateContainer3.setVisibility(View.GONE);
        stateBackground.setVisibility(View.GONE);

        selectedLabel = view.findViewById(R.id.fragment_commodity_selected);
        selectedText = view.findViewById(R.id.fragment_commodity_selected_tv);
        selectLayout = view.findViewById(R.id.fragment_commodity_select_rl);
        selectLayout.setOnClickListener(this);

        specBackground = view.findViewById(R.id.spec_bac);

        discountLabel = view.findViewById(R.id.fragment_commodity_discount);
        discountTv1 = view.findViewById(R.id.discount_tv1);
        discountTv2 = view.findViewById(R.id.discount_tv2);

        discountLayout = view.findViewById(R.id.fragment_commodity_discount_rl);
        discountLayout.setOnClickListener(this);

        commentTitle = view.findViewById(R.id.comment_tv);
        allCommentTv = view.findViewById(R.id.all_comment_tv);


        commentImageView = view.findViewById(R.id.comment_iv);
        commentLayout = view.findViewById(R.id.commodity_comment_rl);
        commentLayout.setOnClickListener(this);

        commentPortrait = view.findViewById(R.id.comment_portrait_iv);
        commentName = view.findViewById(R.id.comment_name_tv);
        ratingBar = view.findViewById(R.id.comment_star_view);
        commentState = view.findViewById(R.id.comment_state_tv);
        commentTime = view.findViewById(R.id.comment_time_tv);
        commentHeadLayout = view.findViewById(R.id.comment_head_rl);
        commentContent = view.findViewById(R.id.comment_content_tv);
        commentPictures = view.findViewById(R.id.comment_picture_rv);
        commentImageAdapter = new EvaluateImageAdapter(getContext());
        commentPictures.setAdapter(commentImageAdapter);
        commentSpec = view.findViewById(R.id.comment_sepc_tv);
        commentContainer = view.findViewById(R.id.comment_container_rl);

        recommendList = view.findViewById(R.id.recommend_rv);
        // Recommendations use a three-column grid; nested scrolling is turned off so the outer
        // scroll view handles the gestures.
        recommendList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recommendAdapter = new RecommendAdapter(getContext());
        recommendAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemSelected(int position) {
                // Tapping a recommendation opens a new detail page for that item's id.
                GoodsDetailsActivity.start(getContext(),
                        ((GoodsBean.ListBean) recommendAdapter.getItems().get(position)).getId());
            }

            @Override
            public void onItemClick(Object data, int position) {

            }
        });
        recommendList.setAdapter(recommendAdapter);
        recommendList.setNestedScrollingEnabled(false);

        topContainer = view.findViewById(R.id.top_container);
        webContainer = view.findViewById(R.id.web_container);
        videoPlayer = view.findViewById(R.id.details_video);

        loadMoreView = view.findViewById(R.id.container);
        moreScrollView = view.findViewById(R.id.scroll_more);
        // The cast needs the host activity to be GoodsDetailsActivity; the top padding keeps the
        // lower page clear of the activity's top bar.
        moreScrollView.setPadding(0, ((GoodsDetailsActivity)getActivity()).getTopBarHeight(), 0, 0);

        // The WebView is built in code and added to webContainer, which is why onDestroy detaches
        // it before destroying it.
        webView = new WebView(getContext());
        webContainer.addView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same WebView rather than an outside browser, because the
                // method returns true after loading the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The lower scroll area is flagged as having more content only after the
                // description page has finished loading.
                moreScrollView.setMore(true);

            }
        });

        detailsMapList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));

        // SKU thumbnails scroll horizontally; a tap arrives at onItemSelected, which reloads
        // details for that SKU.
        skuAdapter2 = new SkuAdapter2(getContext());
        skuAdapter2.setListener(this);
        detailsMapList.setAdapter(skuAdapter2);

        skuDialog = new GoodsSpecDialog(getContext());
        skuDialog.setActionListener(this);

        buyDialog = new SkuCartPopup(getContext());
        // The popup reports quantity changes through onDataChanged and confirmation through
        // onConfirm.
        buyDialog.setOnChangeListener(this);
        buyDialog.setConfirmListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        // Setting the pager container height to the screen width makes the image area square.
        layoutParams.height = ScreenUtils.getScreenWidth(getContext());
        adContainer.setLayoutParams(layoutParams);

        couponHelper = new CouponPopup(getContext());
        couponHelper.setListener(this);

        moreScrollView.setIScrollChangedListener(new ScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // When the player's on-screen Y offset exceeds its own height, for example -700
                // with a height of 600, the player is treated as scrolled away and playback is
                // paused. Scrolling back within range resumes it.
                int[] location = new int[2];
                videoPlayer.getLocationOnScreen(location);
                if (Math.abs(location[1]) > videoPlayer.getLayoutParams().height) {
                    // 3: playing
                    if (videoPlayer.currentState == 3) {
                        JZVideoPlayer.goOnPlayOnPause();
                    }
                } else {
                    // 5: paused
                    if (videoPlayer.currentState == 5) {
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                }
            }
        });
    }

    public void setPresenter(GoodsDetailPresenter presenter) {
        // Must be called before loadData and before any user action, because most callbacks
        // dereference the presenter without a null check.
        this.detailsPresenter = presenter;
    }

    @Override
    protected View getLoadTarget() {
        return loadMoreView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the add-cart and check-list button handlers with the host; detailsListener is
        // a field initializer, so it already exists when this runs.
        if (getActivity() != null) {
            ((GoodsDetailsActivity) getActivity()).setActionListener(detailsListener);
        }
    }

    @Override
    protected void loadData() {
        // Without a presenter nothing is requested and the page stays empty.
        if (detailsPresenter != null) {
            detailsPresenter.loadDetails();
            detailsPresenter.loadRecommendGoods();
        }
    }

    @Override
    protected void initListener(View view) {
        // Dispatches on the id of the clicked view. The selection row and the presale state row
        // both open the spec dialog in cart mode, the comment row switches the host to its
        // evaluation tab, and the discount row opens the coupon popup.
        int id = view.getId();
        if (id == R.id.fragment_commodity_select_rl || id == R.id.state3_container) {

            batchMode = true;
            skuDialog.show(view);

        } else if (id == R.id.commodity_comment_rl) {
            ((GoodsDetailsActivity) getActivity()).selectEvaluateTab();
        } else if (id == R.id.fragment_commodity_discount_rl) {
            couponHelper.show(view);
        }
    }

    public void bindDetails(GoodsDetailsBean detailBean, SkuBean current, List<SkuBean> skuBeans, List<SpecBean> specBeans) {
        // The fields must be stored before the bind helpers run, since bindPrice, bindComment and
        // bindCoupons read goodsDetails and selectedSku rather than taking parameters.
        this.selectedSku = current;

        topContainer.setVisibility(View.VISIBLE);
        this.goodsDetails = detailBean;
        this.skus = skuBeans;
        this.specs = specBeans;
        selectedText.setText(selectedSku.getSpec());
        bindImages(detailBean);

        // bindSkuAdapter runs before scrollToPosition below, so the adapter's selected position
        // already matches selectedSku when the list scrolls.
        bindSkuAdapter();

        bindPrice();
        bindComment();

        bindCoupons();

        // The dialog gets the current SKU first and then the full details, SKU list and spec list.
        skuDialog.setSelectedSku(selectedSku);
        skuDialog.bindGoodsDetails(detailBean, skus, specs);

        detailsMapList.scrollToPosition(skuAdapter2.getSelectedPosition());

        // Product parameters are requested last, after every section has been bound.
        detailsPresenter.loadParams();
    }

    private void bindCoupons() {
        List<CouponBean.ListBean> couponList = new ArrayList<>();

        final GoodsDetailsBean.CouponBean couponBean = goodsDetails.getCoupon();

        // Only the received coupons drive the two summary lines; the popup gets the whole coupon
        // bean.
        List<CouponBean.ListBean> received = couponBean.getReceive();
        List<CouponBean.ListBean> use = couponBean.getUse();

        couponList.addAll(received);
        couponList.addAll(use);
        showCoupons(received);

        couponHelper.setCoupons(couponBean);
    }

    private void showCoupons(List<CouponBean.ListBean> couponBeans) {
        // With no coupons, the first line shows a placeholder in the subdued color. Otherwise it
        // switches to the main color, and the loop below overwrites its text.
        if (couponBeans == null || couponBeans.size() == 0) {
            discountTv1.setTextColor(getColorById(R.color.sub_content_color));
            discountTv1.setText(getStringById(R.string.goods_no_coupon_receive));
            discountTv1.setVisibility(View.VISIBLE);
        } else {
            discountTv1.setTextColor(getColorById(R.color.main_color));
        }
        // Only the first two coupons are shown, in discountTv1 and discountTv2; later ones are
        // ignored.
        for (int i = 0; couponBeans != null && i < couponBeans.size(); i++) {
            CouponBean.ListBean ticket = couponBeans.get(i);
            switch (i) {
                case 0:

                    setCouponText(discountTv1, ticket);
                    break;
                case 1:

                    setCouponText(discountTv2, ticket);
                    break;
            }
        }
    }

    private void setCouponText(TextView textView, CouponBean.ListBean ticket) {
        // Type 1 renders as a spend-and-reduce rule, so condition 100 and discount 20 give
        // "满100减20". Any other type renders as a spend-and-rate rule such as "满100打8折".
        if (ticket.getType() == 1) {
            textView.setText("满" + ticket.getCondition() + "减" + ticket.getDiscount());
        } else {
            textView.setText("满" + ticket.getCondition() + "打" + ticket.getDiscount()+"折");
        }
        textView.setVisibility(View.VISIBLE);
    }

    private void bindSkuAdapter() {
        // Items are added only on the first bind; later reloads leave the list as it is and only
        // move the selection.
        if (skuAdapter2.getItemCount() == 0) {
            skuAdapter2.addItems(skus);
        }
        skuAdapter2.selectSku(selectedSku);
    }

    /**
     * 展示图片
     *
     * @param details the goods details bean
     */
    private void bindImages(GoodsDetailsBean details) {
        // The pager adapter receives both the image URLs and the optional main video.
        VideoBean mainVideo = details.getMainVideo();
        final List<String> images = details.getImgs();

        final GoodsImagePagerAdapter pagerAdapter = new GoodsImagePagerAdapter(
                getContext(), images, mainVideo);
        adPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnImageClickListener(new GoodsImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(List<String> urls, int position, FullImageInfo fullImageInfo) {

            }
        });

        // The indicator starts at the first image; onPageSelected rewrites it 1-based, so position
        // 2 of 5 images shows "3/5".
        indicatorText.setText("1/" + images.size());

        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                indicatorText.setText((position + 1) + "/" + images.size());
                // The adapter is told the new page so it can react to a page change, for example
                // for the video page.
                pagerAdapter.onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 判断活动，展示价格
     */
    private void bindPrice() {
        // extBean is refreshed from the selected SKU before any build*View helper reads it.
        extBean = selectedSku.getExtBean();

        nameTv.setText(goodsDetails.getTitle());
        countTv.setText("销量:" + selectedSku.getSoldCount());
        resalePriceTv.setText("¥ " + selectedSku.getMakerPrice());

        // Color and text are reset on every bind because some builders overwrite singlePriceTv
        // with other spans.
        singlePriceTv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        SpannableStringBuilder priceValue = new SpannableStringBuilder("¥" + selectedSku.getPrice());
        // The larger span runs from after "¥" to three characters before the end, leaving the last
        // three characters at the default size. For "¥12.50" (length 6) it covers indices 1–3,
        // "12", so ".50" stays small.
        priceValue.setSpan(new AbsoluteSizeSpan(26, true), 1, priceValue.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        singlePriceTv.setText(priceValue);

        // Clears the previous activity view so a rebind (for example from onEnd) never stacks two
        // price blocks.
        priceContainer.removeAllViews();

        View dynamicView = null;

        // Every bind resets to the default layout: selection row shown and presale state rows
        // hidden. Only the active presale branch reverses this.
        selectLayout.setVisibility(View.VISIBLE);
        specBackground.setVisibility(View.VISIBLE);
        stateContainer1.setVisibility(View.GONE);
        stateContainer2.setVisibility(View.GONE);
        stateContainer3.setVisibility(View.GONE);
        stateBackground.setVisibility(View.GONE);

        // The sale type chooses the builder: "1" shows only the plain price, "3" presale, "5" or
        // "6" flash sale, "4" reserve and "2" clearance. Any other value adds no activity view.
        if (selectedSku.getSaleType().equals("1")) {

            priceView.setVisibility(View.VISIBLE);
        } else if (selectedSku.getSaleType().equals("3")) {

            dynamicView = buildPresellView();
        } else if (selectedSku.getSaleType().equals("5")
                || selectedSku.getSaleType().equals("6")) {
            dynamicView = buildFlashSaleView();
        } else if (selectedSku.getSaleType().equals("4")) {
            dynamicView = buildReserveView();
        } else if (selectedSku.getSaleType().equals("2")) {
            dynamicView = buildCleanPriceView();
        }

        if (dynamicView != null) {
            priceContainer.addView(dynamicView);
        }

        // Only the countdown most recently assigned by a builder gets the end listener; onEnd then
        // advances the status and calls bindPrice again.
        if (countdown != null) {
            countdown.setOnCountdownEndListener(this);
        }

    }

    private View buildForeshowView(String price, String startTime, String currentTime) {

        // Times arrive as decimal seconds strings; appending "000" turns them into millisecond
        // strings before formatting as a date.
        String startTime2 = DateUtils.formatTimestamp(startTime + "000", "yyyy.MM.dd");

        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_details_foreshow_layout, priceContainer, false);

        TextView tv = view.findViewById(R.id.tv);
        TextView priceTv = view.findViewById(R.id.price_tv);
        TextView timeTv = view.findViewById(R.id.time_tv);

        priceTv.setText("¥" + price);
        timeTv.setText(startTime2);

        View inContainer = view.findViewById(R.id.count_down_container);
        TextView hintTv = view.findViewById(R.id.hint_tv);
        countdown = view.findViewById(R.id.count_time);

        countdown.setCanStop(true);

        // Sale type "3" labels the price as a deposit; the other types that reach here label it as
        // an activity price.
        if (selectedSku.getSaleType().equals("3")) {
            tv.setText("定金");
        } else {
            tv.setText("活动价");
        }
        // When the start is less than 24 hours away (86400 seconds), a live countdown replaces the
        // date. Starting 1000 seconds from now gives a 1,000,000 ms countdown; at 86400 seconds or
        // more only the formatted start date is shown.
        if (Long.valueOf(startTime) - Long.valueOf(currentTime) < 24 * 3600) {
            inContainer.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.GONE);
            hintTv.setText("距开始还有");
            CountDownConfig.CountDownConfigBuilder dynamicConfigBuilder = new CountDownConfig.CountDownConfigBuilder();
            dynamicConfigBuilder
                    .setBackgroundColor(Color.parseColor("#0066CC"));
            // The countdown shows hours, minutes and seconds, but not days or millis; no day field
            // is needed since the range is under a day.
            CountDownConfig dynamicConfig = dynamicConfigBuilder
                    .setShowDay(false)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillis(false)
                    .build();
            countdown.dynamicShow(dynamicConfig);
            countdown.start(Long.valueOf(startTime + "000") - Long.valueOf(currentTime + "000"));
        } else {
            inContainer.setVisibility(View.GONE);
            timeTv.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private View buildFlashSaleView() {
        View view;
        // Status values other than "1" and "3" show the upcoming-sale preview from startAt. Status
        // "1" or "3" shows the running sale, counting down to endAt.
        if (!extBean.getStatus().equals("1") && !extBean.getStatus().equals("3")) {
            String startTime = extBean.getStartAt();
            String currentTime = extBean.getTime();

            view = buildForeshowView(extBean.getPrice(), startTime, currentTime);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.goods_details_flash_sale_layout, priceContainer, false);

            TextView tv = view.findViewById(R.id.tv_price);
            countdown = view.findViewById(R.id.count_time);
            countdown.setCanStop(true);
            tv.setText(extBean.getPrice());
            // Seconds are subtracted and then scaled to milliseconds, so endAt minus time of 90
            // gives 90000 ms.
            long timeSpan = (Long.valueOf(extBean.getEndAt()) - Long.valueOf(extBean.getTime())) * 1000;

            countdown.start(timeSpan);
        }
        return view;
    }

    private View buildPresellView() {
        View view;
        // As with flash sales, statuses other than "1" and "3" get the preview, here counting from
        // presellStartAt.
        if (!extBean.getStatus().equals("1")
                && !extBean.getStatus().equals("3")) {
            String startTime = extBean.getPresellStartAt();
            String currentTime = extBean.getTime();

            view = buildForeshowView(extBean.getPrice(), startTime, currentTime);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.goods_details_resell_layout, null);

            SpannableStringBuilder priceValue = new SpannableStringBuilder("预售价:¥" + selectedSku.getPrice());
            // The span starts right after the last "¥" and, as in bindPrice, stops three
            // characters before the end, so only the whole-number part of the presale price is
            // enlarged.
            priceValue.setSpan(new AbsoluteSizeSpan(26, true), priceValue.toString().lastIndexOf("¥") + 1, priceValue.length() - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            singlePriceTv.setText(priceValue);

            TextView priceTv = view.findViewById(R.id.tv_event_price);
            TextView payTv = view.findViewById(R.id.tv_hint);
            countdown = view.findViewById(R.id.count_time);
            countdown.setCanStop(true);
            priceTv.setText("定金:¥" + extBean.getPrice());
            payTv.setText("预售");
            payTv.setVisibility(View.GONE);
            // Both times are turned into milliseconds by appending "000" before subtracting, so
            // the countdown runs until presellStopAt.
            long presellStopTime = Long.valueOf(extBean.getPresellStopAt() + "000");
            long currentTime = Long.valueOf(extBean.getTime() + "000");

            countdown.start(presellStopTime - currentTime);

            // During an active presale the normal selection row is swapped for three state rows.
            // They show the final-payment price and its time window, the process text with
            // delivery days, and the selected spec, which stays tappable through stateContainer3.
            selectLayout.setVisibility(View.GONE);
            specBackground.setVisibility(View.GONE);
            stateContainer1.setVisibility(View.VISIBLE);
            stateContainer2.setVisibility(View.VISIBLE);
            stateContainer3.setVisibility(View.VISIBLE);
            stateBackground.setVisibility(View.VISIBLE);

            stateTv1.setText("尾款");

            statePriceTv1.setText("¥" + extBean.getFinalPrice());
            String finalStartTime = DateUtils.formatTimestamp(extBean.getFinalStartAt() + "000", "MM月dd日 HH:mm");
            String finalStopTime = DateUtils.formatTimestamp(extBean.getFinalStopAt() + "000", "MM月dd日 HH:mm");
            stateTimeTv1.setText("(" + finalStartTime + "-" + finalStopTime + ")");

            stateTv2.setText("流程");

            statePriceTv2.setText("1.付定金-2.付尾款-3.发货" + extBean.getDeliverDayTxt());
            statePriceTv3.setText(selectedSku.getSpec());
        }
        return view;
    }

    private View buildReserveView() {
        View view = null;
        // Only status "1" or "3" produces a view; in any other status this returns null and
        // bindPrice adds nothing.
        if (extBean.getStatus().equals("1") || extBean.getStatus().equals("3")) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.goods_details_reserve_layout, null);
            TextView tv = view.findViewById(R.id.tv_price);
            TextView dayTv = view.findViewById(R.id.tv_deliver);

            tv.setText("¥" + extBean.getPrice());

            // Single-character delivery days are zero-padded, so "5" is shown as "05".
            if (extBean.getDeliverDay().length() < 2) {
                dayTv.setText("0" + extBean.getDeliverDay());
            } else {
                dayTv.setText(extBean.getDeliverDay());
            }
        }
        return view;
    }

    /**
     * 构建清货视图
     */
    private View buildCleanPriceView() {
        // This builder never returns a view. When the status is "1" or "3" it writes the clearance
        // price straight into singlePriceTv; otherwise the plain price from bindPrice stays.
        if (extBean.getStatus().equals("1")
                || extBean.getStatus().equals("3")) {
            priceView.setVisibility(View.VISIBLE);
            SpannableString valueString = new SpannableString("清货价:¥" + extBean.getPrice());
            // Index 5 is the first character after the five-character prefix "清货价:¥", so the span
            // enlarges the number up to its last three characters.
            valueString.setSpan(new AbsoluteSizeSpan(24, true), 5, valueString.length() - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            singlePriceTv.setText(valueString);
        }
        return null;
    }

    private void bindComment() {
        // Only the first comment is shown, and the total count is read from that first element
        // too.
        List<GoodsEvaluateBean.ListBean> commentBeans = goodsDetails.getComment();

        // With no comments, the body is hidden, the title shows a placeholder, and the icon is set
        // unselected.
        if (commentBeans == null || commentBeans.size() == 0) {

            commentContainer.setVisibility(View.GONE);
            commentTitle.setText("暂无评论");
            allCommentTv.setVisibility(View.GONE);
            commentImageView.setSelected(false);
        } else {

            commentTitle.setText("评论(" + commentBeans.get(0).getTotal() + ")");
            allCommentTv.setVisibility(View.VISIBLE);
            commentImageView.setSelected(true);

            commentContainer.setVisibility(View.VISIBLE);
            GoodsEvaluateBean.ListBean commonGoods = commentBeans.get(0);
            // An empty avatar falls back to the bundled default image; otherwise the URL gets the
            // "!160px" suffix before loading.
            if ("".equals(commonGoods.getAvatar())) {
                commentPortrait.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.mine_photo));
            } else {
                ImageLoader.getInstance().displayImage(getContext(), commonGoods.getAvatar() + "!160px",
                        commentPortrait);
            }

            commentName.setText(commonGoods.getNickname());

            ratingBar.setClickable(false);
            // Ranks 1, 2 and 3 set the label and star drawable; any other rank keeps the previous
            // label. In every case the star count and the filled stars both equal the rank.
            int comment = commonGoods.getRank();
            switch (comment) {
                case 1:
                    commentState.setText("差评");
                    ratingBar.setStarFillDrawable(getContext().getResources().getDrawable(R.mipmap.icon_details_difference));
                    break;
                case 2:
                    commentState.setText("中评");
                    ratingBar.setStar(comment, false);
                    ratingBar.setStarFillDrawable(getContext().getResources().getDrawable(R.mipmap.icon_details_praise));
                    break;
                case 3:
                    commentState.setText("好评");
                    ratingBar.setStar(comment, false);
                    ratingBar.setStarFillDrawable(getContext().getResources().getDrawable(R.mipmap.icon_details_praise));
                    break;
            }
            ratingBar.setStarCount(comment);
            ratingBar.setStar(comment, false);
            commentTime.setText(commonGoods.getCreatedAt());
            // Null or empty content shows a fixed placeholder sentence.
            if (commonGoods.getContent() == null || "".equals(commonGoods.getContent())) {
                commentContent.setText("此用户暂未填写评论!");
            } else {
                commentContent.setText(commonGoods.getContent());
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            commentPictures.setLayoutManager(gridLayoutManager);

            commentSpec.setText("已选: " + commonGoods.getSpec());

            // The image adapter is cleared first, so images from an earlier bind do not pile up.
            commentImageAdapter.clearItems();
            commentImageAdapter.addItems(commonGoods.getImages());

        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scroll events are forwarded only after setScrollListener has been called; until then
        // they are dropped.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void showGoodsList(BaseBean<GoodsBean> goodsBeanBaseBean) {
        // Recommendations replace any earlier list instead of appending to it.
        recommendAdapter.clearItems();
        List<GoodsBean.ListBean> list = goodsBeanBaseBean.getResult().getList();
        recommendAdapter.addItems(list);
    }

    @Override
    public void onSkuIdSelected(String type) {
        // A SKU change from the adapter triggers a full presenter reload, which comes back through
        // bindDetails.
        detailsPresenter.reload(type);
    }

    /**
     * In batch mode the whole cart list is sent. Otherwise the SKU just confirmed in the dialog is
     * bought.
     */
    @Override
    public void onCartClicked(View view) {
        // In cart mode the numbers of all pending lines are added to totalNumber before the list
        // is sent.
        if (batchMode) {
            for (int i = 0; i < cartItems.size(); i++) {
                SkuBean data = cartItems.get(i);
                totalNumber = totalNumber + data.getNumber();
            }
            detailsPresenter.addFirstSkuToCart(cartItems);
        } else {

            // lastSelected must be set by onSkuSelected first; its id and its number as a string
            // go to the presenter.
            SkuBean data = lastSelected;
            detailsPresenter.submitOrder(data, data.getId(), data.getNumber() + "");
        }
    }

    /**
     * Both host buttons open the same spec dialog; the batchMode value they set decides whether
     * onCartClicked adds the cart or orders lastSelected.
     */
    GoodsDetailsActivity.SelectModeListener detailsListener = new GoodsDetailsActivity.SelectModeListener() {
        @Override
        public void onAddCartClick(View v) {
            batchMode = true;
            skuDialog.show(v);

        }

        @Override
        public void onCheckListClick(View v) {
            batchMode = false;
            skuDialog.show(v);
        }
    };

    @Override
    public void onSkuSelected(SkuBean skuBean) {
        // Merges by SKU id. An existing line takes the new number and is removed at 0, so cart A×2
        // plus A×0 leaves no A line. An unknown id is appended, and the dialog's cache is
        // refreshed.
        lastSelected = skuBean;
        boolean isExisted = false;
        for (int i = 0; i < cartItems.size(); i++) {
            SkuBean data = cartItems.get(i);
            if (data.getId().equals(skuBean.getId())) {
                isExisted = true;
                data.setNumber(skuBean.getNumber());
                if (data.getNumber() == 0) {
                    cartItems.remove(i);
                }
                break;
            }
        }
        if (!isExisted) {
            cartItems.add(skuBean);
            skuDialog.setSkuCache(cartItems);

        }
    }

    @Override
    public void onAmountConfirmed(String costs, String amount) {
        // Orders the currently displayed SKU with the cost and amount strings from the popup.
        detailsPresenter.submitOrder(selectedSku, costs, amount);
    }

    @Override
    public void onDataChanged() {
        skuDialog.setSkuCache(cartItems);
    }

    @Override
    public void onConfirm() {
        // totalNumber is reset before summing, so repeated confirms do not add to an earlier
        // total.
        totalNumber = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            SkuBean data = cartItems.get(i);
            totalNumber = totalNumber + data.getNumber();
        }
        detailsPresenter.addFirstSkuToCart(cartItems);
    }

    @Override
    public void onItemSelected(int position) {

        // Tapping a thumbnail reloads details for that row's SKU id.
        detailsPresenter.reload(skuAdapter2.getItem(position).getId());
    }

    public void playVideo(String desc, VideoBean video) {
        // With no video or an empty URL the player is hidden, but the description HTML below is
        // still loaded.
        if (video == null || video.getUrl() == null || "".equals(video.getUrl())) {
            videoPlayer.setVisibility(View.GONE);
        } else {

            ((LinearLayout.LayoutParams) videoPlayer.getLayoutParams()).height = ApkInstaller.dp2px(getContext(), Integer.valueOf(video.getHeight()));
            videoPlayer.setVisibility(View.VISIBLE);

            videoPlayer.setUp(video.getUrl(), 0);

            // The thumbnail URL gets the "!desc" suffix before it is loaded into the player's
            // thumb view.
            ImageLoader.getInstance().displayImageByUrl(getContext(), video.getImg() + "!desc", videoPlayer.thumbImageView);
        }
        webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
    }

    public void onApplied(BaseBean<IdBean> response) {

        // Status 402 keeps the lines listed in the response; any other status empties the cart.
        if (response.getStatus() != 402) {
            cartItems.clear();
        }
        // The cart list is fixed up before the popup is dismissed and told its data changed, so
        // the popup sees the final list.
        restoreUnavailable(response);
        buyDialog.dismiss();
        skuDialog.resetAmount();
        buyDialog.onDataChanged();
        detailsPresenter.loadCartTotal();
    }

    private void restoreUnavailable(BaseBean<IdBean> response) {
        if (response.getStatus() == 402) {
            List<SkuBean> needAdd = new ArrayList<>();
            String idString = response.getResult().getId();
            // The response id is a comma-separated list. With "12,15", only the cart lines with
            // ids 12 and 15 stay, and their numbers are subtracted from totalNumber.
            String[] ids = idString.split(",");
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                for (int j = 0; j < cartItems.size(); j++) {
                    SkuBean data = cartItems.get(j);
                    if (data.getId().equals(id)) {
                        needAdd.add(data);
                        totalNumber -= data.getNumber();
                    }
                }
            }
            cartItems.clear();
            cartItems.addAll(needAdd);
            // The popup receives the reduced list so it shows only the lines that were kept.
            buyDialog.setSkuList(cartItems);
        }
    }

    /**
     * The chosen coupon id is kept and handed to the presenter, which claims the coupon.
     */
    @Override
    public void onClaimCoupon(int couponId) {
        this.currentIndex = couponId;
        detailsPresenter.receiveCoupon(couponId);
    }

    public void reloadCoupons() {
        // The popup applies the claimed coupon first, then the two summary lines are redrawn from
        // its received list.
        couponHelper.applyCoupon();
        List<CouponBean.ListBean> zones = couponHelper.getReceiveCoupons();
        showCoupons(zones);
    }

    @Override
    public void onEnd(CountdownView cv) {
        // When a countdown ends the status moves forward one step, "0" to "1" or "1" to "2"; other
        // values stay the same. The matching adapter row is updated and the price block is
        // rebuilt.
        ExtBean extBean = selectedSku.getExtBean();
        if (extBean.getStatus().equals("0")) {
            extBean.setStatus("1");
        } else if (extBean.getStatus().equals("1")) {
            extBean.setStatus("2");
        }
        for (int i = 0; i < skus.size(); i++) {
            SkuBean data = skus.get(i);
            if (data.getId().equals(selectedSku.getId())) {
                skuAdapter2.updateStatus(i, extBean.getStatus());
            }
        }
        // bindPrice rebuilds the activity view, so a new countdown for the next phase can start.
        skuAdapter2.notifyDataSetChanged();
        bindPrice();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped and the WebView is detached before destroy; setting webView to
        // null makes a second call skip the cleanup.
        if (countdown != null) {
            countdown.stop();
        }
        if (webView != null) {
            webContainer.removeView(webView);
            webView.pauseTimers();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Receives the top scroll view's offsets, passed unchanged from onScrollChanged.
     */
    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
