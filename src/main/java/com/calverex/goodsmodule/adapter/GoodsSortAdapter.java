/*
 * Shows a list of category names in which one row, the one at selectedPosition, is drawn disabled
 * to mark it as chosen. Clicking another row only reports its position through
 * listener.onItemSelected. The adapter never moves the selection itself, so the caller must call
 * setSelectedPosition and rebind the rows for the marking to change.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.CategoryBean;
import com.calverex.goodsmodule.R;

public class GoodsSortAdapter extends BaseRecyclerAdapter<CategoryBean> {

    /**
     * Starts at 0, so the first row is marked before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    public GoodsSortAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index. Nothing is redrawn until the rows are bound again, when onBind
     * compares each position with it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategorySortViewHolder(inflater.inflate(R.layout.goods_classfiy_sort_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategorySortViewHolder) holder).onBind(position);
    }

    class CategorySortViewHolder extends BaseViewHolder{
        private TextView titleView;

        public CategorySortViewHolder(View itemView) {
            super(itemView);
            titleView = getViewById(R.id.tv_sort);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is disabled at once, before the checks below, so it looks
                    // chosen even when no event is sent.
                    titleView.setEnabled(false);
                    // No event is sent for a tap on the row already selected, when there is no
                    // listener, or while the row has no adapter position during an update.
                    if (selectedPosition != getAdapterPosition()
                            && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            CategoryBean categoryBean = items.get(position);
            titleView.setText(categoryBean.getName());
            if (position == selectedPosition) {
                titleView.setEnabled(false);
            } else {
                titleView.setEnabled(true);
            }
        }
    }
}
