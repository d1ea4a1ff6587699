/*
 * Shows a selectable list of category names: the row at selectedPosition is drawn disabled, and
 * taps on other rows are reported through listener.onItemSelected. The caller reads the current
 * index with getSelectedPosition and moves it only through setSelectedPosition, then must rebind
 * rows for the marking to follow.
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

public class SortAdapter2 extends BaseRecyclerAdapter<CategoryBean> {

    /**
     * Defaults to the first row.
     */
    private int selectedPosition = 0;

    public SortAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategorySortListViewHolder(inflater.inflate(R.layout.goods_classfiy_sort_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategorySortListViewHolder) holder).onBind(position);
    }


    /**
     * Stores the index without notifying. Rebind the rows, for example with notifyDataSetChanged,
     * so onBind re-evaluates which row is disabled.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class CategorySortListViewHolder extends BaseViewHolder{
        private TextView titleView;

        public CategorySortListViewHolder(View itemView) {
            super(itemView);
            titleView = getViewById(R.id.tv_sort);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped row disabled immediately, before deciding whether to report
                    // it.
                    titleView.setEnabled(false);
                    // No event for a tap on the current selection, without a listener, or at
                    // NO_POSITION while the adapter is being updated.
                    if (selectedPosition != getAdapterPosition()
                            && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            CategoryBean categoryBean = items.get(position);
            titleView.setText(categoryBean.getName());
            // Every row is set explicitly to disabled or enabled because holders are reused. A
            // recycled holder would otherwise keep the state of the row it showed before.
            if (position == selectedPosition) {
                titleView.setEnabled(false);
            } else {
                titleView.setEnabled(true);
            }
        }
    }
}
