/*
 * Shows ScenCategoryBean.ListBean parent categories as a single-choice list, with the selection
 * kept in each bean's selected flag. A click on an unselected title calls selectItem, then reports
 * onItemClick with code 1. selectItem is public, so other code can also change the selection
 * without the listener being called. onBind applies the selected state and a main_color or white
 * text color.
 */
package com.calverex.common.widget.drawview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.ScenCategoryBean;

public class ScenCategoryAdapter extends BaseRecyclerAdapter<ScenCategoryBean.ListBean> {

    public ScenCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentHolder(inflater.inflate(R.layout.scen_parent_title_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentHolder parentHolder = (ParentHolder) holder;
        parentHolder.onBind(position);
    }

    /**
     * 动态更新选中项
     *
     * @param position 选中项的位置
     */
    public void selectItem(int position) {
        // Example: with four items and position 2, only the third bean stays selected. A position
        // of -1 clears every flag.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // Both the old and the new selected row need new colors, so every row is rebound.
        notifyDataSetChanged();
    }


    public class ParentHolder extends BaseViewHolder {

        private TextView titleText;

        public ParentHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.category_title_tv);
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click does not change the selection.
                    if (ScenCategoryAdapter.this.listener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition can be NO_POSITION during a pending layout, so such
                        // a click is ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ScenCategoryBean.ListBean bean = items.get(position);
                        // Clicking the already selected title does nothing, so code 1 is reported
                        // only when the selection changes.
                        if (!bean.isSelected()) {
                            selectItem(position);
                            ScenCategoryAdapter.this.listener.onItemClick(1, position);
                        }
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            ScenCategoryBean.ListBean bean = items.get(position);
            titleText.setText(bean.getName());
            // The selected state lets state-based drawables in scen_parent_title_layout react; the
            // color below is set directly.
            titleText.setSelected(bean.isSelected());
            titleText.setTextColor(bean.isSelected() ? context.getResources().getColor(R.color.main_color) : context.getResources().getColor(R.color.white));
        }
    }


}
