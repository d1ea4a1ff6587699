/*
 * Feeds a block's images into an auto-playing RecyclerViewBanner and passes a tap on a page to the
 * home listener with that page's bean. Before handing the URLs to the banner, it downloads the
 * first image with Picasso to set the banner height to that image's aspect ratio at full screen
 * width. The banner's view tag holds the URL being loaded, so a result left over from a previously
 * bound block does not overwrite the current one.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.widget.banner.RecyclerViewBanner;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends BaseViewHolder {

    private RecyclerViewBanner bannerView;
    /**
     * Shared with the Picasso callback and rebuilt on each bind.
     */
    final List<String> imageUrls = new ArrayList<>();
    /**
     * Last height applied, so the layout params are reset only when the height changes.
     */
    private int bannerHeight;
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
     * until the image arrives.
     */
    private Target picassoTarget;
    private final GoodsHomeAdapter.GoodsHomeListener clickListener;
    /**
     * Tag attached to the Picasso request and handed to the banner for its own image loads.
     */
    private Object imageTag;

    public BannerHolder(View itemView, Object imageTag, GoodsHomeAdapter.GoodsHomeListener listener) {
        super(itemView);
        bannerView = getViewById(R.id.banner);
        bannerView.setImgTag(imageTag);
        clickListener = listener;
        this.imageTag = imageTag;
    }

    public void bindBanner(GoodsHomeBean.ListBean block) {

        imageUrls.clear();

        // Requires a non-empty list, because loadFirstImage reads element 0.
        final List<GoodsHomeBean.ListsBean> lists = block.getLists();
        for (int i = 0; i < lists.size(); i++) {
            // Each URL gets the "!desc" suffix, so the first-image request and the banner pages
            // use the same URL string.
            imageUrls.add(lists.get(i).getImg() + "!desc");
        }

        loadFirstImage();

        bannerView.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {});
        if (bannerView != null) {
            bannerView.setRvAutoPlaying(true);
        }
        bannerView.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
            @Override
            public void onClick(int position) {
                if (clickListener != null) {
                    // lists is the list captured at this bind, so a tapped page maps to a bean of
                    // the block shown.
                    clickListener.onItemClick(lists.get(position));
                }
            }
        });
    }

    // sizes the banner to the first image's aspect ratio before showing the data
    private void loadFirstImage() {

        bannerView.setTag(imageUrls.get(0));
        picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                // Scales the bitmap height by screen width over bitmap width. A 750x300 image on a
                // 1080 px screen gives 1080/750*300 = 432.
                int realHeight = (int) (Float.valueOf(App.screenWidth) / Float.valueOf(bitmap.getWidth()) * bitmap.getHeight());
                if (bannerHeight != realHeight) {
                    bannerHeight = realHeight;
                    layoutParams.height = bannerHeight;
                    // The tag check drops a result whose URL is no longer the current first image.
                    if (((String) bannerView.getTag()).equals(imageUrls.get(0))) {
                        bannerView.setLayoutParams(layoutParams);
                        bannerView.setRvBannerData(imageUrls);
                    }
                } else if (((String) bannerView.getTag()).equals(imageUrls.get(0))) {
                    bannerView.setRvBannerData(imageUrls);
                }

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure the banner still gets its data and keeps whatever height it already
                // had.
                if (((String) bannerView.getTag()).equals(imageUrls.get(0))) {
                    bannerView.setRvBannerData(imageUrls);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.get().load(imageUrls.get(0)).tag(imageTag).into(picassoTarget);
    }
}
