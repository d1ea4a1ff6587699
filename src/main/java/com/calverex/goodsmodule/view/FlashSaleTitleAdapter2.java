/*
 * Renders a row of flash-sale time slots. Each slot shows its start time as HH:mm and a status
 * label computed against the time given to setCurrentTime. Tapping a slot makes it the only
 * selected slot, redraws every row and then reports the position to the listener. Slot widths
 * depend on the item count, and getSelectedIndex reports which slot is marked selected.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.FlashSaleTitleBean;

import java.util.List;

public class FlashSaleTitleAdapter2 extends BaseRecyclerAdapter<FlashSaleTitleBean.ListBean> {

    /**
     * Read once at construction and used to size every slot.
     */
    private final int screenWidth;
    private String currentTime;

    public FlashSaleTitleAdapter2(Context mContext) {
        super(mContext);
        screenWidth = ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlashSaleTitleViewHolder(inflater.inflate(R.layout.goods_flash_sale_title_layout, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FlashSaleTitleViewHolder)holder).onBind(position);
    }

    @Override
    public void setItems(List<FlashSaleTitleBean.ListBean> items) {
        // Stores the given list without copying it, so later selection changes are written to the
        // caller's beans.
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * 设置当前系统时间
     * @param currentTime 当前系统时间
     */
    public void setCurrentTime(String currentTime){
        // Appending three zeros multiplies the numeric value by 1000, putting it on the same scale
        // as startAt and endAt, which onBind suffixes the same way. For example, "1500" becomes
        // "1500000". Call this before rows bind, because onBind parses the value.
        this.currentTime = currentTime+"000";
    }

    /**
     * 定位 当前已被选中的商品下标
     */
    public int getSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect()){
                return i;
            }
        }
        // Falls back to the first slot when none is marked selected, and also when the list is
        // empty.
        return 0;
    }

    public class FlashSaleTitleViewHolder extends BaseViewHolder{

        public TextView timeView;
        public TextView titleView;
        public View itemView;

        public FlashSaleTitleViewHolder(View view) {
            super(view);
            itemView = view;
            timeView = (TextView) view.findViewById(R.id.tv_time);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Afterwards exactly one item is selected: the tapped position, with all
                    // others cleared.
                    for (int i = 0; i < items.size(); i++) {
                        FlashSaleTitleBean.ListBean item = items.get(i);
                        if (i==pos){
                            item.setSelect(true);
                        }else {
                            item.setSelect(false);
                        }
                    }
                    // A full refresh so that every row rebinds its selected state.
                    notifyDataSetChanged();
                    if (listener!=null){
                        listener.onItemClick(pos);
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // With more than four slots, each slot is a quarter of the screen wide. Otherwise the
            // screen is split evenly; for example, a width of 1080 with 3 slots gives 360 each.
            if (getItemCount()>4){//多余4个显示为屏幕的四分之一
                layoutParams.width = screenWidth/4;
            }else {//不超过四个条目,平分宽度
                layoutParams.width = screenWidth/getItemCount();
            }
            FlashSaleTitleBean.ListBean item = items.get(position);
            // The selected state is applied to the row and to both labels, so each view's
            // state-dependent styling follows the item.
            itemView.setSelected(item.isSelect());
            timeView.setSelected(item.isSelect());
            titleView.setSelected(item.isSelect());

            String startAt = item.getStartAt()+"000";
            String endAt = item.getEndAt()+"000";
            timeView.setText(DateUtils.formatTimestamp(startAt, "HH:mm"));

            // Compared as longs. A start after now is upcoming; now strictly between start and end
            // is running; now after end is finished. When now equals start or end exactly, no
            // label is written in this bind.
            if (Long.valueOf(startAt)>Long.valueOf(currentTime)){//即将开始
                titleView.setText("即将开始");
            }else if (Long.valueOf(startAt)<Long.valueOf(currentTime) && Long.valueOf(currentTime)<Long.valueOf(endAt)){//抢购中
                titleView.setText("抢购中");
            }else if (Long.valueOf(currentTime)>Long.valueOf(endAt)){//已结束
                titleView.setText("已结束");
            }
        }
    }
}
