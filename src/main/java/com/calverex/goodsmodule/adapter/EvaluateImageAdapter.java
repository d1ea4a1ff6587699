/*
 * Shows a list of image URL strings as thumbnails and opens a full-screen, zoomable preview of the
 * whole list when one is tapped. onCreateViewHolder inflates one holder per row, onBindViewHolder
 * hands the position to that holder, and the holder loads the '!360px' variant of the URL. A tap
 * calls showPreview with the adapter's own items and the row's current adapter position, so the
 * preview opens on the tapped image.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片适配器
 */

public class EvaluateImageAdapter extends BaseRecyclerAdapter<String> {
    public EvaluateImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateImageViewHolder(inflater.inflate(R.layout.goods_evaluate_holder_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateImageViewHolder vh = (EvaluateImageViewHolder) holder;
        vh.onBind(position);
    }

    class EvaluateImageViewHolder extends BaseViewHolder {
        private final ImageView imageView;

        public EvaluateImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) getViewById(R.id.iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, not at bind time, so the index still
                    // matches the row after items move.
                    showPreview(items, getAdapterPosition());
                }
            });
        }

        @Override
        public void onBind(int position) {
            ImageLoader.getInstance().displayImageByUrl(context, items.get(position)+"!360px",imageView);
        }

        public void showPreview(List<String> mList, int position) {
            // A new list is built so the '!desc' suffix is never added to the adapter's items; for
            // ['a', 'b'] the preview gets ['a!desc', 'b!desc'].
            List<String> images = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                images.add(mList.get(i) + "!desc");
            }
            ImagePreview.getInstance().setContext(context).setIndex(position).setImageList(images)
                    .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto).setZoomTransitionDuration(300)
                    .setEnableClickClose(true).setEnableDragClose(false).setShowCloseButton(false)
                    .setErrorPlaceHolder(R.drawable.load_failed).start();
        }

    }
}
