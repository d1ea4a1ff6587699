/*
 * Binds category beans to cells that show an icon and a name, and reports taps through
 * listener.onItemClick with the row position. Each cell loads its icon through ImageLoader with a
 * size suffix appended to the icon URL.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;

public class SortAdapter extends BaseRecyclerAdapter<CategoryBean> {


    public SortAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryItemViewHolder(inflater.inflate(R.layout.goods_classfiy_sort_item_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of this adapter's own type are bound; any other holder is left untouched.
        if (holder instanceof CategoryItemViewHolder) {
            ((CategoryItemViewHolder) holder).onBind(position);
        }
    }

    class CategoryItemViewHolder extends BaseViewHolder {
        View itemView;
        ImageView iconView;
        TextView nameView;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets only the index into items, not the bean, and looks the
                        // bean up itself.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            CategoryBean bean = items.get(position);
            // Every icon URL gets the "!160px" suffix, so an icon value "x.png" is loaded as
            // "x.png!160px".
            ImageLoader.getInstance().displayImageByUrl(context,bean.getIcon()+"!160px",iconView);
            nameView.setText(bean.getName());
        }
    }
}
