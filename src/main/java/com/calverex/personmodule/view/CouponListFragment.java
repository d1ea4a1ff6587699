/*
 * Shows one paged list of coupons. The category string from the fragment arguments drives both the
 * repository query and how each card is drawn. The first load, pull-to-refresh and load-more all
 * go through loadCoupons, which asks PersonRepository for the current page and passes the result
 * to onCouponsLoaded. The shared page counter starts at 1 and is reset to 1 by a refresh. It
 * advances only after a successful response, so a failed request leaves it on the same page for
 * the next try. The inner adapter's view holder reads the fragment's type to pick the card
 * background, divider colour and button state.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;

import java.util.List;

/**
 * 描述：优惠卷
 */
public class CouponListFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CouponAdapter adapter;
    /**
     * Coupon category from the "type" argument, sent with every request and switched on in onBind;
     * values other than "valid", "used" and "invalid" get no category-specific styling.
     */
    private String type;
    /**
     * Next page to request, 1-based; incremented after each successful load and reset to 1 on
     * refresh.
     */
    private int page = 1;

    /**
     * Stores the category under "type", the key initArguments reads back.
     */
    public static CouponListFragment newInstance(String type) {
        Bundle args = new Bundle();
        CouponListFragment fragment = new CouponListFragment();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        type = args.getString("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_coupon_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The fragment itself receives both pull-to-refresh and load-more events.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Items are cleared before the request, so the page 1 response is appended to an empty
        // list.
        page = 1;
        adapter.clearItems();
        loadCoupons();

    }

    /**
     * Load-more hook: requests whatever page the counter currently holds, with no reset.
     */
    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadCoupons();
    }


    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {
        // Initial load shows the loading indicator, which both the success and failure paths hide
        // again.
        showLoading();
        loadCoupons();
    }

    private void loadCoupons() {
        PersonRepository.getInstance().getCoupons(type, page, new ResultCallback<CouponBean>() {
            @Override
            public void onSuccess(BaseBean<CouponBean> data) {
                onCouponsLoaded(data.getResult());
            }

            @Override
            public void onFailure(String msg, int code) {
                hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Applies a successful page: page 1 finishes the refresh and re-enables load-more, while later
     * pages finish the load-more and switch it off once the counter passes the server's last page.
     */
    private void onCouponsLoaded(CouponBean result) {
        hideLoading();
        PageBean pageBean = result.getPage();
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            // Example: lastPage 3 and page 4 shows the no-more-data toast and disables further
            // loading, yet the items in this response are still appended below.
            if (page > pageBean.getLastPage()) {
                ToastUtils.showLong(getStringById(R.string.no_more_data));
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }

        List<CouponBean.ListBean> items = result.getList();
        adapter.addItems(items);
        // Advanced on every successful response, including the no-more-data case.
        page++;
    }

    @Override
    protected void initListener(View view) {
    }

    /**
     * Adapter over coupon list entries; its holder reads the enclosing fragment's type and items.
     */
    class CouponAdapter extends BaseRecyclerAdapter<CouponBean.ListBean> {

        public CouponAdapter(Context mContext) {
            super(mContext);
        }

        /**
         * Count handed to the base adapter for its empty state; view types other than 1 inflate
         * no_data_layout.
         */
        @Override
        protected int getEmptyCount() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View type 1 gets a coupon card; every other type gets the no-data layout.
            if (viewType == 1) {
                holder = new CouponAdapter.CouponViewHolder(inflater.inflate(R.layout.mine_coupon_item_layout, parent, false));
            } else if (viewType == 0) {
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
            } else {
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only coupon cards are bound; the no-data holder keeps its inflated content.
            if (holder instanceof CouponAdapter.CouponViewHolder) {
                ((CouponAdapter.CouponViewHolder) holder).onBind(position);
            }
        }

        public class CouponViewHolder extends BaseViewHolder implements View.OnClickListener {
            public View rootView;
            public TextView priceText;
            public TextView hintText;
            public TextView stateText;
            public TextView timeText;
            public TextView residueTimeText;
            public TextView actionButton;
            public ImageView iconView;
            public TextView bottomText;
            public View dividerLine;

            public CouponViewHolder(View view) {
                super(view);
                rootView = view;
                priceText = view.findViewById(R.id.tv_price);
                hintText = view.findViewById(R.id.tv_hint);
                stateText = view.findViewById(R.id.tv_state);
                timeText = view.findViewById(R.id.tv_time);
                residueTimeText = view.findViewById(R.id.tv_residue_time);
                actionButton = view.findViewById(R.id.btn);
                iconView = view.findViewById(R.id.iv);
                bottomText = view.findViewById(R.id.tv_bot);
                dividerLine = view.findViewById(R.id.bom_line);
                actionButton.setOnClickListener(this);
            }

            @Override
            public void onBind(int position) {
                CouponBean.ListBean item = items.get(position);
                // Holders are recycled, so the icon and button are hidden first and only the
                // category branches below show them again.
                iconView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                switch (type) {
                    case "valid":  //可用
                        // For "valid" coupons, status 1 gets a grey disabled button and status 2 a
                        // red enabled one.
                        if (item.getStatus() == 1) {
                            actionButton.setBackgroundResource(R.drawable.gary_circle);
                            actionButton.setEnabled(false);
                        } else if (item.getStatus() == 2) {
                            actionButton.setBackgroundResource(R.drawable.mine_red_circle_bg);
                            actionButton.setEnabled(true);
                        }
                        actionButton.setVisibility(View.VISIBLE);
                        rootView.setBackground(getDrawableById(R.mipmap.mine_coupon_unesed_bg));
                        dividerLine.setBackgroundColor(Color.parseColor("#f3d4d4"));
                        break;
                    case "used": //已使用
                        rootView.setBackground(getDrawableById(R.mipmap.img_coupon_top_invalid));
                        iconView.setVisibility(View.VISIBLE);
                        dividerLine.setBackgroundColor(getColorById(R.color.block_line_color));
                        break;
                    case "invalid": //已失效
                        rootView.setBackground(getDrawableById(R.mipmap.img_coupon_top_invalid));
                        dividerLine.setBackgroundColor(getColorById(R.color.block_line_color));
                        break;
                }
                // Type 1 is an amount in yuan. "¥" plus discount 20.00 gives "¥20.00"; "¥" and
                // ".00" are drawn at 14dp. A shorter text draws everything after "¥" at 14dp.
                if (item.getType()==1){ //满减，单位为元
                    SpannableStringBuilder spanString = new SpannableStringBuilder("¥" + item.getDiscount());
                    spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(14, true), Math.max(1, spanString.length() - 3), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceText.setText(spanString);
                }else { // 单位为折
                    // Otherwise the discount is followed by 折 and only that last character is
                    // drawn at 14dp; e.g. discount 8.5 gives "8.5折" with the span over index 3 to
                    // 4.
                    SpannableStringBuilder spanString = new SpannableStringBuilder(item.getDiscount() + "折");
                    spanString.setSpan(new AbsoluteSizeSpan(14, true), spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceText.setText(spanString);
                }

                // Condition 100 yields "满¥100使用".
                hintText.setText("满¥" + item.getCondition() + "使用");
                stateText.setText(item.getName());
                timeText.setText(item.getIndateData());
            }

            @Override
            public void onClick(View v) {
                // Opens the /goods/list route with this card's coupon id as a string extra named
                // couponId; the entry is looked up by adapter position at tap time.
                ARouter.getInstance().build("/goods/list").withString("couponId","" + items.get(getAdapterPosition()).getId()).navigation();
            }
        }
    }

}
