/*
 * Shows SKUs as thumbnails with a selection mark and a rotated label, and enlarges the selected
 * one. Selection lives on the SkuBean objects: selectSku marks one SKU by id and clears the rest,
 * and onBindViewHolder reads the flag to pick the label and the scale animation. Taps on an
 * unselected row only report the position to the listener; the selection changes when selectSku is
 * called. updateStatus changes a SKU's ext status and rebinds it, which can switch its label to
 * the status '0' image.
 */
package com.calverex.goodsmodule.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RotateTextView;
import com.calverex.goodsmodule.R;

public class SkuAdapter2 extends BaseRecyclerAdapter<SkuBean> {

    public SkuAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_product_item_pad_layout, parent, false);
        return new SkuViewHolder(view);
    }

    /**
     * Runs scaleX and scaleY together from start to end over 500 ms, slowing toward the end.
     */
    private void animateScale(View view, float start, float end) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuViewHolder vh = (SkuViewHolder) holder;
        SkuBean item = items.get(position);

        // RGB_565 uses two bytes per pixel instead of four, and the corners are rounded by the
        // pixel value dip2px gives for 3.
        Picasso.get().load(item.getImg() + "!160px").config(Bitmap.Config.RGB_565)
                .transform(new ImageLoader.RoundedTransformation(ApkInstaller.dip2px(context,3)))
                .into(vh.imageView);

        vh.selectView.setSelected(item.isSelected());

        // The label is made visible first because a recycled view may have been hidden by an
        // earlier bind for a type '1' or selected SKU.
        vh.labelView.setVisibility(View.VISIBLE);
        vh.labelView.setTextColor(context.getResources().getColor(R.color.white));
        ExtBean extBean = item.getExtBean();
        // Status '0' takes precedence over the sale type; the switch only runs for other statuses,
        // and sale types '5' and '6' share one image.
        if (extBean.getStatus() != null && extBean.getStatus().equals("0")) {
            vh.labelView.setBackgroundResource(R.mipmap.lab_yugao_copywriting);
        } else {
            switch (item.getSaleType()) {
                case "1":
                    vh.labelView.setText("");
                    vh.labelView.setBackgroundResource(0);
                    vh.labelView.setVisibility(View.GONE);
                    break;
                case "2"://清仓现货
                    vh.labelView.setBackgroundResource(R.mipmap.lab_qinghuo_copywriting);
                    break;
                case "3"://预售
                    vh.labelView.setBackgroundResource(R.mipmap.lab_yushou_copywriting);
                    break;
                case "4"://预定
                    vh.labelView.setBackgroundResource(R.mipmap.lab_yuding_copywriting);
                    break;
                case "5":
                case "6":
                    vh.labelView.setBackgroundResource(R.mipmap.lab_xianshi_copywriting);
                    break;
            }
        }

        // A selected SKU hides its label and grows to 1.2x; the 1.0 to 1.0 run for others puts a
        // recycled, previously enlarged view back to normal size.
        if (item.isSelected()) {
            vh.labelView.setVisibility(View.GONE);
            animateScale(vh.itemView, 1.0f, 1.2f);
        } else {
            animateScale(vh.itemView,1.0f,1.0f);
        }
    }

    public SkuBean getItem(int position) {
        return items.get(position);
    }

    public void selectSku(SkuBean skuBean) {
        // Only the matching rows and rows that lose their selection are notified: with A selected
        // and selectSku(B), A is cleared and both A and B rebind, while C is untouched. Several
        // items sharing B's id would all be selected.
        for(int i = 0; i < items.size(); i++) {
            SkuBean item = items.get(i);
            if(item.getSkuId().equals(skuBean.getSkuId())) {
                item.setSelected(true);
                notifyItemChanged(i);
            }else if(item.isSelected()) {
                item.setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 更新指定位置的状态
     */
    public void updateStatus(int position, String status) {
        SkuBean item = items.get(position);
        ExtBean extBean = item.getExtBean();
        extBean.setStatus(status);
        notifyItemChanged(position);
    }

    /**
     * 获取已选择的位置，没有则返回0
     */
    public int getSelectedPosition() {
        // The first selected item wins if more than one is marked; a 0 result cannot tell an
        // unselected list from a selected first item.
        for(int i = 0; i < items.size(); i++) {
            SkuBean item = items.get(i);
            if(item.isSelected()) {
                return i;
            }
        }
        return 0;
    }


    public class SkuViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView selectView;
        public RotateTextView labelView;
        public View itemView;

        public SkuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            selectView = (ImageView) itemView.findViewById(R.id.sel_iv);
            labelView = (RotateTextView) itemView.findViewById(R.id.label_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Clicking the already selected SKU does nothing. A click during removal gives
                    // NO_POSITION and is ignored.
                    if(listener != null && pos != RecyclerView.NO_POSITION && !items.get(pos).isSelected()) {
                        listener.onItemSelected(pos);
                    }
                }
            });
        }
    }

}
