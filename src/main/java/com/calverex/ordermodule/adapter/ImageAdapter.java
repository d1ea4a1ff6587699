/*
 * Lays out a list of image URL strings as thumbnails and opens a full-screen ImagePreview gallery
 * when one is tapped. Each holder remembers the URL it was last bound to. On a tap it looks up
 * that URL's index in the inherited items list and passes the whole list, each entry rewritten
 * with a "!desc" suffix. The gallery therefore opens at the tapped picture and can page through
 * the rest.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseRecyclerAdapter<String> {

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.order_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ImageViewHolder instances are bound, and any other holder is left as created.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).onBind(position);
        }
    }

    private class ImageViewHolder extends BaseViewHolder {

        private ImageView imageView;

        //图片URL
        private String currentUrl;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = getViewById(R.id.iv);
            // The click finds the index with indexOf(currentUrl) instead of keeping the bound
            // position. With duplicate URLs the preview opens at the first matching entry, and if
            // currentUrl is no longer in items the index passed is -1.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //预览图片
                    showPreview(items,items.indexOf(currentUrl));
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // currentUrl must be set here before any tap, because the click handler depends on it.
            currentUrl = items.get(position);
            ImageLoader.getInstance().displayFit(items.get(position)+"!360px",imageView);
        }



        public void showPreview(List<String> datas, int position){
            //多张预览
            List<String> paths=new ArrayList<>();
            for(int i=0,len=datas.size();i<len;i++){
                // Each preview path is the base URL plus "!desc", not the "!360px" form used for
                // the thumbnail, so "a.jpg" becomes "a.jpg!desc".
                paths.add(datas.get(i)+"!desc");
            }
            ImagePreview
                .getInstance()
                .setContext(context)
                .setIndex(position)
                .setImageList(paths)
                .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto)
                .setZoomTransitionDuration(300)
                .setEnableClickClose(true)
                .setEnableDragClose(false)
                .setShowCloseButton(false)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .start();
        }

    }


}
