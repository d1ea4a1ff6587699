/*
 * Adapter for a two-column grid of goods cards, each with image, title, price and a sale-type
 * label. Holders bind from the adapter's items, load the image with a size suffix and the extra
 * object given at construction, and report a card click through the adapter's ItemCallback with
 * the image view and the position.
 */
package com.calverex.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RotateTextView;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean.ListBean> {

    private Object extra;

    public CommentAdapter(Context context, Object extra) {
        super(context);
        this.extra = extra;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.common_commect_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The three-argument override in BaseRecyclerAdapter still sets the holder listener before
        // its super call reaches this method.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).onBind(position);
        }
    }

    private class CommentViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView priceView;
        private ImageView imageView;
        private RotateTextView labelView;
        private CommentBean.ListBean item;

        public CommentViewHolder(View itemView) {
            super(itemView);

            titleView = getViewById(R.id.tv_title);
            priceView = getViewById(R.id.tv_price);
            imageView = getViewById(R.id.iv_img);
            labelView = getViewById(R.id.tv_lab);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommentAdapter.this.listener != null) {
                        // The image view is passed as the item; its tag holds the ListBean set in
                        // onBind, so the listener can read the bound goods from it.
                        CommentAdapter.this.listener.onItemClick(imageView, getAdapterPosition());
                    }
                }
            });

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Image height is half of the screen width less a 1dp gap; example: screen 1080 px
            // with 1dp = 3 px gives (1080 - 3) / 2 = 538 px by integer division.
            rlp.height = (App.screenWidth - ApkInstaller.dp2px(CommentAdapter.this.context, 1.0F)) / 2;
            imageView.setLayoutParams(rlp);
        }

        @Override
        public void onBind(int position) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Even positions sit in the left column with no margin, and odd ones get a 1dp left
            // margin as the gap, which assumes a two-column layout manager.
            if (position % 2 == 0) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = ApkInstaller.dp2px(CommentAdapter.this.context, 1.0F);
            }
            itemView.setLayoutParams(lp);

            item = items.get(position);
            imageView.setTag(item);
            // The "!360px" suffix is appended to the image URL, and extra from the constructor
            // goes to the loader unchanged.
            ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!360px", extra, imageView);
            titleView.setText(item.getTitle());
            priceView.setText("¥" + item.getPrice());

            // Type "1" hides the label and "2" to "6" show one; any other value leaves the label
            // as the recycled holder last had it, and a null sale type throws NullPointerException
            // from the string switch.
            switch (item.getSaleType()) {
                case "1":
                    labelView.setVisibility(View.GONE);
                    break;
                case "2":   //清货
                    setLabel(R.mipmap.goods_lab_qinghuo, "清货");
                    break;
                case "3"://预售
                    setLabel(R.mipmap.goods_lab_yushou, "预售");
                    break;
                case "4"://预订
                    setLabel(R.mipmap.goods_lab_yuding, "预订");
                    break;
                case "5":
                case "6":
                    setLabel(R.mipmap.goods_lab_xianshi, "限时");
                    break;
            }
        }

        private void setLabel(int resId, String text) {
            labelView.setBackground(getDrawableById(resId));
            labelView.setText(text);
            labelView.setVisibility(View.VISIBLE);
        }
    }
}
