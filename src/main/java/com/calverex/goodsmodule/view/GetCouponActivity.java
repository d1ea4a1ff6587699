/*
 * Shows a paged list of coupons that the user can claim or use. loadCoupons asks GoodsRepository
 * for the current page. On success, showCoupons ends the refresh or load-more gesture, appends the
 * rows to CouponAdapter and advances the page counter; handleRefresh resets that counter to 1
 * after clearing the rows. Each CouponViewHolder picks one of three looks from the item's selected
 * flag and stock, then tags its button with TAG_CLAIM or TAG_USE. The click claims the coupon
 * through the repository or opens GoodsListActivity. When fromSplash is set, both back paths go to
 * the home route instead of the previous screen.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.GoodsRepository;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GetCouponActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    /**
     * Intent key for the boolean read once in initView into fromSplash. GoodsDetailsActivity
     * declares its own constant with the same string.
     */
    public static String EXTRA_FROM_SPLASH = "form_splash";

    private CouponAdapter adapter;

    /**
     * Tag values stored on each row's button by onBind and read back in onClick; only TAG_CLAIM
     * sends a claim request, and any other tag opens the goods list.
     */
    private int TAG_CLAIM = 1;
    private int TAG_USE = 2;
    /**
     * Only the first loadData call uses the full status view for loading; later calls show the
     * lighter loading indicator instead.
     */
    private boolean firstLoad = true;
    private boolean fromSplash;

    /**
     * One-based number of the next page to request. Each successful load increments it and
     * handleRefresh resets it.
     */
    private int page = 1;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * The one-argument start passes false, so back then behaves normally.
     */
    public static void start(Context context, boolean fromSplash) {
        Intent intent = new Intent(context, GetCouponActivity.class);
        intent.putExtra(EXTRA_FROM_SPLASH, fromSplash);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        fromSplash = getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_get_coupon_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refresh);
        // This activity is registered for both gestures; handleRefresh and handleLoadMore are its
        // overrides that drive paging.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void handleRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // showCoupons only appends, so the page counter and the rows must be reset before loading;
        // otherwise a refresh would stack page 1 under the old rows.
        page = 1;
        adapter.clearItems();
        loadCoupons();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // No page change here: page already points past the last loaded page, because showCoupons
        // advanced it.
        loadCoupons();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        if (firstLoad) {
            statusView.showLoading();
            firstLoad = false;
        } else {
            showLoading();
        }
        loadCoupons();
    }

    private void loadCoupons() {
        // The page number is sent as a string, e.g. page 3 becomes "3".
        GoodsRepository.getInstance().getCoupons(page + "", new ResultCallback<CouponBean>() {
            @Override
            public void onSuccess(BaseBean<CouponBean> response) {
                hideStatus();
                showCoupons(response.getResult());
            }

            @Override
            public void onError(String msg, int code) {
                // Failure only switches the status view to its error state. page is not advanced,
                // so the next attempt requests the same page again.
                statusView.showError();
            }
        });
    }

    private void showCoupons(CouponBean result) {
        // This local PageBean shadows the field, so this.page below is the page number that was
        // just requested.
        PageBean page = result.getPage();
        // A first page ends the refresh gesture and re-enables load-more, which a previous "no
        // more data" state may have turned off.
        if (this.page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            // Example: with lastPage 3, loading page 3 moves the counter to 4. The next load-more
            // requests page 4, and 4 > 3 shows the toast and turns off further loading.
            if (this.page > page.getLastPage()) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        List<CouponBean.ListBean> list = result.getList();
        // Rows are appended, not replaced. Clearing for a fresh list happens in handleRefresh.
        adapter.addItems(list);
        // The counter advances after every success, even past the last page.
        this.page += 1;
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    public void back(View view) {
        if (fromSplash) {
            goHome();
        } else {
            super.back(view);
        }
    }

    private void goHome() {
        ARouter.getInstance().build("/main/home").navigation();
        finish();
    }

    class CouponAdapter extends BaseRecyclerAdapter<CouponBean.ListBean> {

        public CouponAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getEmptyCount() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 gets a coupon row. Any other type inflates no_data_layout with a
            // SimpleViewHolder, which onBindViewHolder leaves unbound.
            if (viewType == 1) {
                return new CouponViewHolder(inflater.inflate(R.layout.goods_coupon_item_layout, parent, false));
            } else {
                return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof CouponViewHolder) {
                ((CouponViewHolder) viewHolder).onBind(position);
            }
        }

        public class CouponViewHolder extends BaseViewHolder implements View.OnClickListener {
            public View itemView;
            public TextView tvName;
            public TextView tvDiscount;
            public TextView tvCondition;
            public TextView tvTime;
            public TextView tvEndTime;
            public ImageView ivLabel;
            public TextView tvLose;
            public ProgressBar progressBar;
            public TextView btnClaim;

            public CouponViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvName = itemView.findViewById(R.id.tv_name);
                tvDiscount = itemView.findViewById(R.id.tv_discount);
                tvCondition = itemView.findViewById(R.id.tv_condition);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvEndTime = itemView.findViewById(R.id.tv_end_time);
                ivLabel = itemView.findViewById(R.id.iv_lab);
                tvLose = itemView.findViewById(R.id.tv_lose);
                progressBar = itemView.findViewById(R.id.progress);
                btnClaim = itemView.findViewById(R.id.btn);
                btnClaim.setOnClickListener(this);
            }

            @Override
            public void onBind(int position) {
                CouponBean.ListBean item = items.get(position);
                // Both colours are reset first because holders are recycled: only the out-of-stock
                // branch changes them, and the change would otherwise stick to later rows.
                tvDiscount.setTextColor(getColorById(R.color.del));
                tvCondition.setTextColor(getColorById(R.color.del));
                // Exactly one of three states is chosen: already claimed, stock above zero, or out
                // of stock. The out-of-stock state also tags its button TAG_USE, so its click
                // opens the goods list.
                if (item.isSelected()) {   //已领取
                    tvLose.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ivLabel.setVisibility(View.VISIBLE);
                    ivLabel.setImageResource(R.mipmap.label_list_receive);
                    itemView.setBackgroundResource(R.mipmap.img_coupon_receive);
                    btnClaim.setBackgroundResource(R.drawable.goods_red_storke_circle_bg);
                    btnClaim.setTextColor(getColorById(R.color.del));
                    btnClaim.setText("立即使用");
                    btnClaim.setTag(TAG_USE);
                } else if (item.getStock() > 0) {   //未领取
                    ivLabel.setVisibility(View.GONE);
                    tvLose.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    itemView.setBackgroundResource(R.mipmap.img_coupon_effective);
                    btnClaim.setBackgroundResource(R.drawable.red_gradient_circle);
                    btnClaim.setTextColor(getColorById(R.color.white));
                    btnClaim.setText("立即领取");
                    btnClaim.setTag(TAG_CLAIM);
                } else {    //已抢完
                    tvLose.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ivLabel.setVisibility(View.VISIBLE);
                    ivLabel.setImageResource(R.mipmap.label_list_empty);
                    itemView.setBackgroundResource(R.mipmap.img_coupon_empty);
                    tvDiscount.setTextColor(getColorById(R.color.weight_color));
                    tvCondition.setTextColor(getColorById(R.color.sub_content_color));
                    btnClaim.setBackgroundResource(R.drawable.goods_red_storke_circle_bg);
                    btnClaim.setTextColor(getColorById(R.color.del));
                    btnClaim.setText("去逛逛");
                    btnClaim.setTag(TAG_USE);
                }
                tvName.setText(item.getName());
                // Only types 1 and 2 set tvDiscount; for any other type the view keeps whatever
                // text the recycled holder held.
                switch (item.getType()) {
                    case 1://抵扣

                        SpannableStringBuilder disLabel = new SpannableStringBuilder("¥" + item.getDiscount());
                        // Span 0..1 covers the leading currency sign, e.g. "¥20", and draws it at
                        // 14dp.
                        disLabel.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvDiscount.setText(disLabel);
                        break;
                    case 2://折扣
                        SpannableStringBuilder zheLabel = new SpannableStringBuilder(item.getDiscount() + "折");
                        // Span length-1..length covers only the trailing unit character after the
                        // discount value, drawing it at 14dp.
                        zheLabel.setSpan(new AbsoluteSizeSpan(14, true), zheLabel.length() - 1, zheLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvDiscount.setText(zheLabel);
                        break;
                }
                tvTime.setText("有效期：" + item.getIndateData());
                tvCondition.setText("满" + item.getCondition() + "可用");
                // The bar's max is the quota and its progress is the claimed count: quota 300 and
                // stock 100 give 200 of 300.
                int total = item.getQuotaAmount();
                int stock = item.getStock();
                String percetn = formatPercent(total, stock);
                tvLose.setText("已抢" + percetn + "%");
                progressBar.setMax(total);
                progressBar.setProgress((total - stock));
            }

            private String formatPercent(int total, int stock) {
                // Locale.US forces a '.' separator, so Double.valueOf can parse the string in any
                // device locale.
                DecimalFormat format = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
                // Claimed fraction, e.g. (300 - 100) / 300 = 0.6667. The first format rounds it to
                // "0.667", which becomes 66.7 after ×100 and the returned text "66.7".
                double r = (total - stock) * 1.0 / total;
                double result = Double.valueOf(format.format((float) r));
                // This second format uses the default locale, so the returned text may use a ','
                // separator.
                DecimalFormat format1 = new DecimalFormat("0.0");
                return format1.format(result * 100);
            }

            @Override
            public void onClick(View v) {
                // The tag is the Integer that onBind stored on this button.
                int tag = (int) v.getTag();
                // The position is captured at click time and reused in the async callback to
                // refresh that row.
                final int position = getAdapterPosition();
                final CouponBean.ListBean item = items.get(position);

                if (tag == TAG_CLAIM) {  //领取
                    showLoading();
                    GoodsRepository.getInstance().receiveCoupon(item.getId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(BaseBean<String> response) {
                            hideLoading();
                            // Marking the item claimed and calling notifyItemChanged re-runs
                            // onBind, which now takes the claimed branch and retags the button
                            // TAG_USE.
                            item.setSelected(true);
                            notifyItemChanged(position);
                            ToastUtils.showLong(response.getMsg());
                            // Broadcasts EventMessage code 9 on the default EventBus for any
                            // subscribers to react to the claim.
                            EventBus.getDefault().post(new EventMessage(9));
                        }

                        @Override
                        public void onError(String msg, int code) {
                            hideLoading();
                        }
                    });
                } else {//使用
                    GoodsListActivity.start(context, item.getId());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as back(View): a screen opened from splash goes home rather than to the
        // previous screen.
        if (fromSplash) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }
}
