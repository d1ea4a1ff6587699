/*
 * Shows flash-sale sessions, one row per session, each with a countdown and a horizontal strip of
 * its goods. setData stores the sessions and the given current time and notes the device's
 * elapsed-realtime clock at that moment; each bind compares the session's start and end with that
 * time moved forward by the time elapsed since. A tap on any good in a strip is reported to the
 * GoodsHomeListener as a 'flash' link with the session's id and venue.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.widget.countdownview.CountdownView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

/**
 * 首页秒杀适配器
 */

public class SeckillAdapter extends  BaseRecyclerAdapter<GoodsHomeBean.DlistBean>{

    private List<GoodsHomeBean.ListsBean> lists;
    private GoodsHomeAdapter.GoodsHomeListener homeListener;
    private int selectedIndex;
    private Long currentTime;
    private boolean firstLoad = true;
    private long dataElapsed;
    private Object extra;
    private final int screenWidth;

    public SeckillAdapter(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Row count comes from the sessions list, not the base items, so it is 0 until setData runs
     * and bind never sees an unset currentTime.
     */
    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_fragment_seckill_layout,
                parent, false);
        return new SeckillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeckillViewHolder vh = (SeckillViewHolder) holder;
        vh.bind(lists.get(position));
    }


    public void setData(List<GoodsHomeBean.ListsBean> lists, String curTime) {
        this.lists = lists;
        // Appending '000' turns a seconds string into milliseconds: '1500' becomes 1500000. A
        // non-numeric or null curTime makes valueOf throw.
        currentTime = Long.valueOf(curTime + "000");
        // Recorded right after currentTime so that bind can add the time passed since this call.
        dataElapsed = SystemClock.elapsedRealtime();
        notifyDataSetChanged();
        firstLoad = false;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setListener(GoodsHomeAdapter.GoodsHomeListener listener) {
        this.homeListener = listener;
    }

    public class SeckillViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView stateText;
        public CountdownView countdownView;
        public RecyclerView goodsRecycler;
        private FlashSaleGoodsAdapter goodsAdapter;

        public SeckillViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            stateText = (TextView) itemView.findViewById(R.id.time_state_tv);
            countdownView = (CountdownView) itemView.findViewById(R.id.countdown);
            goodsRecycler = (RecyclerView) itemView.findViewById(R.id.goods_rv);
            goodsRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            goodsAdapter = new FlashSaleGoodsAdapter(context);
            goodsRecycler.setAdapter(goodsAdapter);
            // extra is read once when the holder is created, so setExtra must come before rows are
            // created to reach their goods strips.
            goodsAdapter.setExtra(extra);
        }

        public void bind(GoodsHomeBean.ListsBean item){
            long s = Long.valueOf(item.getStartAt() + "000");
            long e = Long.valueOf(item.getEndAt() + "000");
            // Every countdown is measured against the time given to setData, advanced by the
            // time elapsed since then.
            long now = currentTime + (SystemClock.elapsedRealtime() - dataElapsed);
            // Example with start 1000000 and end 5000000 ms: now 3000000 falls in the middle
            // branch and the countdown runs 2000000 ms, while now at or past 5000000 hides the
            // countdown.
            if (now < s) {//未开始
                stateText.setText("距离开始还有:");
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(s - now);
            } else if(now >= s && now < e) {//已开始
                stateText.setText("距离结束还有");
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(e -now);
            } else {
                stateText.setText("已结束");
                countdownView.setVisibility(View.GONE);
            }
            goodsAdapter.setItems(item.getDlist());
            // A new callback is set on every bind; the tapped good's position is ignored and the
            // session is looked up by this row's adapter position at tap time, so the reported id
            // and venue follow the row.
            goodsAdapter.setListener(new ItemCallback() {
                @Override
                public void onItemSelected(int position) {
                    GoodsHomeBean.ListsBean item = lists.get(getAdapterPosition());
                    String id = item.getId();
                    String venue = item.getVenue();
                    if (homeListener != null) homeListener.onLinkClick("flash", id, venue);
                }

                @Override
                public void onItemClick(Object o, int position) {

                }
            });
        }
    }
}
