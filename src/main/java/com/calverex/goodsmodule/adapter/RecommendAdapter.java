/*
 * Shows at most six recommended goods, each with an image, a title and a price prefixed with "¥ ".
 * Tapping a row passes its adapter position to the listener inherited from BaseRecyclerAdapter.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsBean;

public class RecommendAdapter extends BaseRecyclerAdapter<GoodsBean.ListBean> {
    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, and more than six items give 6. Ten items show six rows,
        // and three show three.
        int count = 6;
        if (items != null && items.size() != 0) {
            if (items.size() > 6) {
                count = 6;
            } else {
                count = items.size();
            }
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_details_recommend_item_layout, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        GoodsBean.ListBean bean = items.get(position);
        viewHolder.bind(bean);
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView imageView;
        public TextView nameView;
        public TextView priceView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.recommend_iv);
            nameView = (TextView) itemView.findViewById(R.id.recommend_name_tv);
            priceView = (TextView) itemView.findViewById(R.id.recommend_price_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other adapters here, the position is passed on without a
                    // NO_POSITION check.
                    if (RecommendAdapter.this.listener != null) {
                        RecommendAdapter.this.listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        public void bind(GoodsBean.ListBean bean) {
            // The "!360px" suffix is appended to the image URL string as it stands.
            ImageLoader.getInstance().displayImage(RecommendAdapter.this.context, bean.getImg() + "!360px", imageView);
            nameView.setText(bean.getTitle());
            // The price is joined to the text as is, so a price of 12.5 shows as "¥ 12.5".
            priceView.setText("¥ " + bean.getPrice());
        }
    }
}
