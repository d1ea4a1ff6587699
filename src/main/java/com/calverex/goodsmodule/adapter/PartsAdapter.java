/*
 * Lists parts with a select toggle, keeping the selected state on each PartsListBean. Binding
 * copies the bean's image, title, spec, price and selected flag into the row; tapping the toggle
 * flips the flag on the bean, updates the toggle view directly and reports the row's position to
 * the listener.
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
import com.calverex.common.bean.PartsListBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;

public class PartsAdapter extends BaseRecyclerAdapter<PartsListBean>{
    public PartsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_parts_item_layout, parent, false);
        return new PartsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartsViewHolder vh = (PartsViewHolder) holder;
        vh.onBind(position);
    }

    class PartsViewHolder extends BaseViewHolder implements View.OnClickListener {

        /**
         * The bean bound last; onClick changes this object, so the holder must have been bound
         * before a tap.
         */
        private PartsListBean currentItem;
        private ImageView selectView;
        private ImageView imageView;
        private TextView specView;
        private TextView priceView;
        private TextView titleView;

        public PartsViewHolder(View view) {
            super(view);
            selectView = (ImageView) view.findViewById(R.id.iv_sel);
            imageView = (ImageView) view.findViewById(R.id.iv);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            specView = (TextView) view.findViewById(R.id.tv_spec);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            selectView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            currentItem = items.get(position);
            ImageLoader.getInstance().displayImage(PartsAdapter.this.context, currentItem.getImg() + "!160px", imageView);
            titleView.setText(currentItem.getTitle());
            specView.setText("规格："+currentItem.getSpec());
            priceView.setText("¥"+currentItem.getPrice());
            selectView.setSelected(currentItem.isSelected());
        }

        @Override
        public void onClick(View view) {
            int pos = this.getAdapterPosition();
            // The bean is flipped first so the toggle view and any listener reading the bean see
            // the new value; no rebind happens, only the toggle view changes.
            currentItem.setSelected(!currentItem.isSelected());
            selectView.setSelected(currentItem.isSelected());
            if (listener != null) listener.onItemSelected(pos);
        }
    }
}
