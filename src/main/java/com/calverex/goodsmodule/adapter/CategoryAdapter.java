/*
 * Lists CategoryBean entries, each row showing an icon loaded from the bean's URL and the bean's
 * name. Tapping a row passes its adapter position to the listener inherited from
 * BaseRecyclerAdapter. Items and listener come from the base class, which must hold them before
 * rows are bound.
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

public class CategoryAdapter extends BaseRecyclerAdapter<CategoryBean> {
    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_classfiy_sort_item_holder, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CategoryViewHolder rows are bound. Any other holder type is left untouched.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).onBind(position);
        }
    }

    class CategoryViewHolder extends BaseViewHolder {
        ImageView iconView;
        TextView nameView;
        View itemView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.tv);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped while it is being removed, or before it is laid out, reports
                    // NO_POSITION, and that click is dropped.
                    if (CategoryAdapter.this.listener != null
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        CategoryAdapter.this.listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            CategoryBean bean = CategoryAdapter.this.items.get(position);
            // The suffix is appended to the raw icon URL string, so "a.png" is requested as
            // "a.png!160px".
            ImageLoader.getInstance().displayImageByUrl(context, bean.getIcon() + "!160px", iconView);
            nameView.setText(bean.getName());
        }
    }
}
