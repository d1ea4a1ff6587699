/*
 * Backs a single-choice list of SkuBean specs, storing the choice in each bean's selected flag. A
 * click on an unselected spec calls selectItem, which rewrites every flag and rebinds all rows. It
 * then calls the listener's onItemSelected with the position instead of onItemClick. onBind sets
 * the spec text and the view's selected state.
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
import com.calverex.common.bean.SkuBean;

/**
 * Single-choice spec list; the chosen SkuBean is read through getSelectedSku.
 */
public class SpecAdapter extends BaseRecyclerAdapter<SkuBean> {

    public SpecAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecHolder(inflater.inflate(R.layout.spec_item_layout,parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecHolder specHolder = (SpecHolder) holder;
        specHolder.onBind(position);
    }


    /**
     * 返回当前选中的规格，无选中项时返回null
     */
    public SkuBean getSelectedSku() {
        SkuBean selected = null;
        // The loop stops at the first selected bean, so the lowest index wins if the list arrives
        // with several flags set.
        for (int i = 0; i < items.size(); i++) {
            SkuBean bean = items.get(i);
            if (bean.isSelected()) {
                selected = bean;
                break;
            }
        }
        return selected;
    }


    /**
     * 动态更新选中项
     *
     * @param position 选中项的位置
     */
    private void selectItem(int position) {
        // Example: with three specs and position 2, the flags become false, false, true. A
        // position of -1 clears every flag.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // Every row is rebound so the previously selected spec loses its selected state.
        notifyDataSetChanged();
    }


    public class SpecHolder extends BaseViewHolder {

        public View itemView;
        public TextView specText;

        public SpecHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            specText = (TextView) this.itemView.findViewById(R.id.tv);
            specText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click does not change the selection.
                    if (SpecAdapter.this.listener != null) {
                        int position = getAdapterPosition();
                        // A position of -1 (NO_POSITION) would throw here, so it is ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        SkuBean bean = items.get(position);
                        // Clicking the spec that is already selected is ignored, so onItemSelected
                        // fires only when the choice changes.
                        if (!bean.isSelected()) {
                            selectItem(position);
                            SpecAdapter.this.listener.onItemSelected(position);
                        }
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            SkuBean bean = items.get(position);
            specText.setText(bean.getSpec());
            // The selected state is the only cue this bind sets. Any highlight comes from
            // state-based styling in spec_item_layout.
            specText.setSelected(bean.isSelected());
        }
    }

}
