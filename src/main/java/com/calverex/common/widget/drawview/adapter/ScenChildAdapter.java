/*
 * Backs a list of ScenCategoryBean.ListBean.ChildsBean entries, kept in the parent bean's nested
 * type and storing the choice in each bean's selected flag. A click on an unselected row calls
 * selectItem, which rewrites all flags and rebinds every row. It then reports onItemClick with
 * code 2. getSelectedId reads the choice back by scanning those flags.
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

public class ScenChildAdapter extends BaseRecyclerAdapter<ScenCategoryBean.ListBean.ChildsBean> {


    public ScenChildAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildHolder(inflater.inflate(R.layout.scen_cate_title_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildHolder childHolder = (ChildHolder) holder;
        childHolder.onBind(position);
    }


    /**
     * 返回选中项的id，无选中项时返回空串
     */
    public String getSelectedId() {
        // Returns the id of the first selected bean, so the lowest index wins if several flags
        // were already set when the list was supplied.
        for (int i = 0; i < items.size(); i++) {
            ScenCategoryBean.ListBean.ChildsBean bean = items.get(i);
            if (bean.isSelected()) {
                return bean.getId();
            }
        }
        return "";
    }


    /**
     * 动态更新选中项
     *
     * @param position 选中项的位置
     */
    private void selectItem(int position) {
        // Example: with three items and position 0, the flags become true, false, false. A
        // position of -1 clears every flag.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // A full rebind removes the highlight from the previously selected row.
        notifyDataSetChanged();
    }


    public class ChildHolder extends BaseViewHolder {

        public TextView titleText;

        public ChildHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, the click leaves the selection unchanged.
                    if (ScenChildAdapter.this.listener != null) {
                        // NO_POSITION (-1) is skipped, as the get below would throw on it.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ScenCategoryBean.ListBean.ChildsBean bean = items.get(position);
                        // Clicking the row that is already selected is ignored, so code 2 is
                        // reported only when the selection changes.
                        if (!bean.isSelected()) {
                            selectItem(position);
                            ScenChildAdapter.this.listener.onItemClick(2, position);
                        }
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            ScenCategoryBean.ListBean.ChildsBean bean = items.get(position);
            titleText.setText(bean.getName());
            // Only the text color marks the choice; the view's selected state is not set here.
            titleText.setTextColor(bean.isSelected() ? context.getResources().getColor(R.color.main_color) : context.getResources().getColor(R.color.white));
        }
    }

}
