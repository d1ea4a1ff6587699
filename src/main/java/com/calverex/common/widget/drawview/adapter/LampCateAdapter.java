/*
 * Shows LampCateBean categories as a single-choice list, storing the selection in each bean's
 * selected flag. A click on an unselected entry calls selectItem, which rewrites every flag and
 * rebinds all rows. It then reports onItemClick with code 1. onBind draws the selected entry in
 * main_color and the others in white.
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
import com.calverex.common.bean.LampCateBean;

public class LampCateAdapter extends BaseRecyclerAdapter<LampCateBean> {

    public LampCateAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CateHolder(inflater.inflate(R.layout.lamp_parent_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CateHolder cateHolder = (CateHolder) holder;
        cateHolder.onBind(position);
    }


    /**
     * 动态更新选中项
     *
     * @param position 选中项的位置
     */
    private void selectItem(int position) {
        // Every flag is rewritten, so at most one bean stays selected. A position outside the
        // list, such as -1, clears them all.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // Both the new and the previous selected row change color, so all rows are rebound.
        notifyDataSetChanged();
    }


    public class CateHolder extends BaseViewHolder {

        public TextView nameText;
        public View itemView;

        public CateHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) this.itemView.findViewById(R.id.tv);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click does not change the selection either.
                    if (LampCateAdapter.this.listener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition can be NO_POSITION during a pending layout, so such
                        // a click is ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        LampCateBean bean = items.get(position);
                        // Clicking the entry that is already selected neither rebinds rows nor
                        // notifies the listener.
                        if (!bean.isSelected()) {
                            selectItem(position);
                            LampCateAdapter.this.listener.onItemClick(1, position);
                        }
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            LampCateBean bean = items.get(position);
            nameText.setText(bean.getName());
            // The view's selected state lets state-based drawables in lamp_parent_layout react;
            // the text color below is set directly.
            nameText.setSelected(bean.isSelected());
            nameText.setTextColor(bean.isSelected() ? context.getResources().getColor(R.color.main_color) : context.getResources().getColor(R.color.white));
        }
    }

}
