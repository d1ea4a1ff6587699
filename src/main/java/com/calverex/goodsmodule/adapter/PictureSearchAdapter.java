/*
 * Shows image-search results in cells whose image height depends on the screen width, with a
 * placeholder row when there are no results. getItemViewType picks a type from each result's kinds
 * field, onCreateViewHolder inflates the matching holder, and onBindViewHolder dispatches to it
 * while the placeholder binds nothing. Both result holders fill the same layout with the same
 * fields and report taps as onItemClick with the item view and the result's index.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.ApkInstaller;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.holder.GoodsBaseViewHolder;
import com.calverex.goodsmodule.data.bean.PictureSearchBean;

/**
 * 以图搜图适配器
 */

public class PictureSearchAdapter extends BaseRecyclerAdapter<PictureSearchBean.ListBean> {

    /**
     * View type for results whose kinds is not 'tradition'; both result types differ from 0, the
     * type returned for an empty list.
     */
    private static int TYPE_NORMAL = 0x10;
    private static int TYPE_TRADITION = 0x11;
    /**
     * Pixel height for each result image: (screen width − dpToPx(35)) / 2 with integer division.
     * With a 1080 px screen and 105 px from dpToPx, that is 975 / 2 = 487.
     */
    private final int itemHeight;

    public PictureSearchAdapter(Context context) {
        super(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        itemHeight = (screenWidth - ApkInstaller.dpToPx(context,35))/2;
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items the row shown gets type 0, which matches neither result type and so is
        // created as the none_data placeholder.
        if (items == null || items.size() == 0) {
            return 0;
        }
        String mKinds = items.get(position).getKinds();
        // Comparing from the literal side keeps a null kinds value from throwing; null and any
        // other value fall to TYPE_NORMAL.
        if ("tradition".equals(mKinds)) {
            return TYPE_TRADITION;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.goods_picture_search_item_layout, parent, false);
            return new NormalSearchViewHolder(view);
        } else if(viewType == TYPE_TRADITION) {
            View view = inflater.inflate(R.layout.goods_picture_search_item_layout, parent, false);
            return new TraditionSearchViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.none_data_tv_layout, parent, false);
            return new SimpleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalSearchViewHolder) {
            ((NormalSearchViewHolder) holder).onBind(position);
        } else if (holder instanceof TraditionSearchViewHolder) {
            ((TraditionSearchViewHolder) holder).onBind(position);
        }
    }

    class NormalSearchViewHolder extends GoodsBaseViewHolder implements View.OnClickListener {
        private View itemView;
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView countView;
        private TextView saleView;
        private PictureSearchBean.ListBean item;

        public NormalSearchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            countView = (TextView) itemView.findViewById(R.id.count_tv);
            saleView = (TextView) itemView.findViewById(R.id.sale_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            // Height is set on every bind because a recycled view keeps whatever params it had;
            // the cast requires the image to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params.height = itemHeight;
            imageView.setLayoutParams(params);

            item = items.get(position);
            ImageLoader.getInstance().displayUrl(item.getImg() +"!240px",imageView);
            nameView.setText(item.getTitle());
            priceView.setText(item.getPrice());
            countView.setText("共有 " + item.getSkuCount() + " 个规格");
            // INVISIBLE rather than GONE keeps the line's space, so the cell layout does not shift
            // when a result has no spec count.
            if (item.getSkuCount() > 0) {
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
            saleView.setText("销量："+item.getSoldCount());
            itemView.setTag(item);
        }

        @Override
        public void onClick(View view) {
            // indexOf returns the first element equal to the bound bean, so with duplicate entries
            // a tap reports the earlier index, and it gives -1 if the bean is no longer in items.
            if (listener != null) listener.onItemClick(itemView, items.indexOf(item));
        }
    }

    class TraditionSearchViewHolder extends GoodsBaseViewHolder implements View.OnClickListener {

        private View itemView;
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView countView;
        private TextView saleView;
        private PictureSearchBean.ListBean item;

        public TraditionSearchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            countView = (TextView) itemView.findViewById(R.id.count_tv);
            saleView = (TextView) itemView.findViewById(R.id.sale_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            // Same binding as NormalSearchViewHolder: fixed image height, '!240px' image, title,
            // price, spec count shown only above zero, and sold count.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params.height = itemHeight;
            imageView.setLayoutParams(params);

            item = items.get(position);
            ImageLoader.getInstance().displayUrl(item.getImg() +"!240px",imageView);
            nameView.setText(item.getTitle());
            priceView.setText(item.getPrice());
            countView.setText("共有 " + item.getSkuCount() + " 个规格");
            if (item.getSkuCount() > 0) {
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.INVISIBLE);
            }
            saleView.setText("销量："+item.getSoldCount());

            itemView.setTag(item);
        }

        @Override
        public void onClick(View view) {
            // Reports the index the same way as the normal holder, through items.indexOf.
            if (listener != null) listener.onItemClick(itemView, items.indexOf(item));
        }
    }
}
