/*
 * Binds flash-sale goods rows, choosing each row's button text, stock label and progress bar from
 * the session times set through setTimes. The sale price comes from JSON in each item's ext field,
 * while the list price is shown struck through. A tap on a row reports its adapter position to the
 * listener.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsBean;

public class FlashSaleGoodsAdapter extends BaseRecyclerAdapter<GoodsBean.ListBean> {

    public FlashSaleGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.goods_flash_sale_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).onBind(position);
    }

    public class GoodsViewHolder extends BaseViewHolder implements View.OnClickListener {

        public View itemView;
        public ImageView imageIv;
        public TextView titleTv, oldPriceTv, priceTv, limitTv, actionTv;
        public ProgressBar progressBar;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageIv = (ImageView) itemView.findViewById(R.id.iv);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            oldPriceTv = (TextView) itemView.findViewById(R.id.tv_old_price);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            limitTv = (TextView) itemView.findViewById(R.id.tv_pro);
            actionTv = (TextView) itemView.findViewById(R.id.btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onBind(int position) {
            GoodsBean.ListBean listBean = items.get(position);
            // A fixed suffix is appended to the image URL before loading.
            ImageLoader.getInstance().displayImageByUrl(FlashSaleGoodsAdapter.this.context, listBean.getImg() + "!360px", imageIv);
            titleTv.setText(listBean.getTitle());
            FlashSaleBean flashSaleBean = JsonUtils.fromJson(listBean.getExt(), FlashSaleBean.class);
            oldPriceTv.setText("¥" + listBean.getPrice());
            // The sale price is parsed from the item's ext JSON. The span draws the first
            // character, the currency sign, at 12 dip.
            SpannableString oldPriceSpan = new SpannableString("¥" + flashSaleBean.getPrice());
            oldPriceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceTv.setText(oldPriceSpan);

            // The bar's maximum is the offered amount and its progress is the sold amount. The
            // remaining stock is their difference: 50 offered and 20 sold leaves 30.
            progressBar.setMax(Integer.valueOf(listBean.getApplyAmount()));
            int update = Integer.valueOf(listBean.getApplyAmount()) - Integer.valueOf(listBean.getSaleAmount());
            // The states are checked in order: not yet started, ended, then in progress. Only the
            // in-progress branch shows the bar and sets the button's enabled state. At zero or
            // fewer remaining, that branch shows the row as sold out with the button disabled.
            if (startTime > nowTime) {
                actionTv.setText("即将开始");
                progressBar.setVisibility(View.GONE);
                limitTv.setText("限量" + listBean.getApplyAmount() + "件");
            } else if (nowTime > endTime) {
                actionTv.setText("已结束");
                progressBar.setVisibility(View.GONE);
                limitTv.setText("限量" + listBean.getApplyAmount() + "件");
            } else if (startTime < nowTime) {
                progressBar.setVisibility(View.VISIBLE);
                if (update > 0) {
                    actionTv.setText("立即抢购");
                    limitTv.setText("仅剩" + update + "件");
                    actionTv.setEnabled(true);
                } else {
                    actionTv.setText("抢光了");
                    limitTv.setText("已售罄");
                    actionTv.setEnabled(false);
                }
            }
            progressBar.setProgress(Integer.valueOf(listBean.getSaleAmount()));
            // setFlags replaces the paint flags with strike-through plus anti-aliasing.
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the holder's current position even after items shift.
                listener.onChildChanged(getAdapterPosition());
            }
        }
    }

    /**
     * Must run before any row binds, because the comparisons in onBind unbox these Long fields and
     * throw on null.
     */
    public void setTimes(Long startTime, Long nowTime, Long endTime) {
        this.startTime = startTime;
        this.nowTime = nowTime;
        this.endTime = endTime;
    }

    private Long startTime, nowTime, endTime;
}
