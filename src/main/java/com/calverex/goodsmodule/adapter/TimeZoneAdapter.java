/*
 * Lays out a horizontal strip of time slots, each showing its start time as HH:mm and a state
 * label computed by comparing one server time with the slot's start and end. loadLists installs
 * the data once and marks the first slot selected. Later taps are reported through
 * listener.onItemSelected, and the caller moves the highlight with selectItem. Colours for
 * selected and unselected slots come from the block passed to setSelectedItem, which must be set
 * before any row is bound; a drawable and white text are used when those colours are missing.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

public class TimeZoneAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {

    /**
     * Guards loadLists so that only the first data set is taken. Later calls are ignored,
     * including their new time.
     */
    private boolean firstBind = true;
    private final int screenWidth;
    /**
     * Server time in milliseconds, fixed at the first loadLists call and used for every state
     * label.
     */
    private long currentTime;
    /**
     * Block whose colour strings style the rows. bind reads it without a null check, so it must be
     * set first.
     */
    private GoodsHomeBean.ListBean selectedItem;

    public TimeZoneAdapter(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_time_zone_item_layout, parent, false);
        return new TimeZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TimeZoneViewHolder) holder).bind(position);
    }

    public void loadLists(List<GoodsHomeBean.ListsBean> items, String currentTime) {
        if (firstBind) {
            this.items = items;
            // Requires a non-empty list, since selectFirstItem reads index 0.
            selectFirstItem();
            // seconds to milliseconds
            this.currentTime = Long.valueOf(currentTime + "000");
            notifyDataSetChanged();
            firstBind = false;
        }
    }

    public void selectFirstItem() {
        items.get(0).setSelected(true);
    }

    /**
     * Clears every other selected slot and refreshes each one it clears, then marks position and
     * refreshes it. With slots 0 to 3, slot 1 selected and position 3, rows 1 and 3 are redrawn.
     */
    public void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            GoodsHomeBean.ListsBean bean = items.get(i);
            if (bean.isSelected() && i != position) {
                bean.setSelected(false);
                notifyItemChanged(i);
            }
            if (i == position) {
                bean.setSelected(true);
            }
        }
        notifyItemChanged(position);
    }

    public long getStartTime(int position) {
        // Start and end are stored as strings of seconds, and appending three zeros turns "120"
        // into 120000 ms. A non-numeric value makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(items.get(position).getStartAt() + "000");
    }

    public long getEndTime(int position) {
        return Long.valueOf(items.get(position).getEndAt() + "000");
    }

    public void setSelectedItem(GoodsHomeBean.ListBean selectedItem) {
        this.selectedItem = selectedItem;
    }

    public class TimeZoneViewHolder extends BaseViewHolder {
        public View itemView;
        public TextView timeText;
        public TextView stateText;

        public TimeZoneViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.timeText = itemView.findViewById(R.id.time_tv);
            this.stateText = itemView.findViewById(R.id.state_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Uses the layout position and only reports it; the selection changes
                        // through selectItem.
                        listener.onItemSelected(getLayoutPosition());
                    }
                }
            });
        }

        public void bind(int position) {
            itemView.setSelected(items.get(position).isSelected());
            // Both background colours must be non-null and non-empty to be used; otherwise the
            // selector drawable is set. Color.parseColor throws IllegalArgumentException on a
            // malformed string.
            if (!"".equals(selectedItem.getHbcolor()) && !"".equals(selectedItem.getSbcolor()) && selectedItem.getHbcolor() != null && selectedItem.getSbcolor() != null) {
                if (items.get(position).isSelected()) {
                    itemView.setBackgroundColor(Color.parseColor(selectedItem.getSbcolor()));
                } else {
                    itemView.setBackgroundColor(Color.parseColor(selectedItem.getHbcolor()));
                }
            } else {
                itemView.setBackground(TimeZoneAdapter.this.context.getResources().getDrawable(R.drawable.goods_seckill_item_selector));
            }

            if (!"".equals(selectedItem.getHtcolor()) && !"".equals(selectedItem.getStcolor()) && selectedItem.getHtcolor() != null && selectedItem.getStcolor() != null) {
                if (items.get(position).isSelected()) {
                    timeText.setTextColor(Color.parseColor(selectedItem.getStcolor()));
                    stateText.setTextColor(Color.parseColor(selectedItem.getStcolor()));
                } else {
                    timeText.setTextColor(Color.parseColor(selectedItem.getHtcolor()));
                    stateText.setTextColor(Color.parseColor(selectedItem.getHtcolor()));
                }
            } else {
                timeText.setTextColor(Color.WHITE);
                stateText.setTextColor(Color.WHITE);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Up to three slots share the screen width equally, and with more slots each takes a
            // third so the strip scrolls. On a 1080 px screen, 2 slots get 540 px each and 5 slots
            // get 360 px each.
            if (getItemCount() <= 3) {
                layoutParams.width = screenWidth / getItemCount();
            } else {
                layoutParams.width = screenWidth / 3;
            }

            long startTime = getStartTime(position);
            long endTime = getEndTime(position);
            String start = DateUtils.formatTimestamp(startTime + "", "HH:mm");
            timeText.setText(start);
            // A time strictly between start and end gives the started label, strictly before start
            // the upcoming label, and strictly after end the ended label. A time exactly equal to
            // start or end matches none of them, so the label keeps its earlier text.
            if (currentTime > startTime && currentTime < endTime) {
                stateText.setText("已开抢");
            } else if (currentTime < startTime) {
                stateText.setText("即将开抢");
            } else if (currentTime > endTime) {
                stateText.setText("已结束");
            }
        }
    }
}
