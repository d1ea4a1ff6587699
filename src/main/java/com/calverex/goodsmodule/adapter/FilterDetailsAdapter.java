/*
 * Shows a flat list of filter options, each with a name and a check icon that is visible only
 * while the option's bean is selected. A tap only reports the row position to the inherited
 * listener. The flag changes only when toggleSelected is called, which flips the bean in place and
 * redraws the list.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsChildBean;

public class FilterDetailsAdapter extends BaseRecyclerAdapter<GoodsChildBean> {
    public FilterDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_filter_details_item_layout, null);
        return new FilterDetailsViewHolder(view);
    }

    /**
     * Changes the shared GoodsChildBean itself, so other views of the same bean see the new state.
     * It then rebinds all rows.
     */
    public void toggleSelected(int position) {
        GoodsChildBean bean = items.get(position);
        bean.setSelected(!bean.isSelected());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsChildBean bean = items.get(position);
        FilterDetailsViewHolder viewHolder = (FilterDetailsViewHolder) holder;
        viewHolder.nameView.setText(bean.getName());
        // GONE rather than INVISIBLE, so an unselected row gives up the icon's space.
        viewHolder.checkIcon.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
    }

    public class FilterDetailsViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public ImageView checkIcon;

        public FilterDetailsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.filter_details_item_name_tv);
            checkIcon = (ImageView) itemView.findViewById(R.id.filter_details_item_gou_iv);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FilterDetailsAdapter.this.listener != null
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        FilterDetailsAdapter.this.listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }
    }
}
