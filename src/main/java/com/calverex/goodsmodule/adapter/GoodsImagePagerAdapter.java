/*
 * Builds the pages of a product gallery pager. When the VideoBean has a non-empty URL, page 0 is a
 * square video player and that first image entry is not shown as an image. Every other entry
 * becomes an ImageView, built up front in the constructor, and its "!desc" URL is collected for
 * the full-screen viewer that clicks open. instantiateItem and destroyItem map pager positions to
 * these views through viewOffset. onPageChanged resumes or pauses the video as the user moves onto
 * or away from page 0.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;

import com.calverex.common.bean.FullImageInfo;
import com.calverex.common.bean.VideoBean;
import com.calverex.common.event.PlayerEvent;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.widget.VideoPlayer;
import com.calverex.goodsmodule.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsImagePagerAdapter extends PagerAdapter {
    private List<String> images;
    private Context context;
    /**
     * Holds image pages only, in pager order. A video page is never stored here.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private OnImageClickListener listener;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private View videoView;
    private VideoPlayer videoPlayer;
    /**
     * Becomes 1 once the video page is added or removed, so pager position p maps to imageViews
     * index p - 1. For a video and four entries, pages 1 to 3 use indices 0 to 2.
     */
    private int viewOffset = 0;

    public GoodsImagePagerAdapter(Context context, List<String> images, VideoBean bean) {
        this.imageViews.clear();
        this.context = context;
        this.images = images;
        for (int i = 0; i < this.images.size(); i++) {
            // The video replaces only entry 0, and only when the bean and a non-empty URL are
            // present. Otherwise entry 0 is an ordinary image.
            if (i == 0 && bean != null && bean.getUrl() != null && !bean.getUrl().equals("")) {
                videoView = LayoutInflater.from(context).inflate(R.layout.goods_video_layout, null);
                // Both sides use the screen width, so the video page is a square as wide as the
                // screen.
                videoView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context)));
                videoPlayer = (VideoPlayer) videoView.findViewById(R.id.jz);
                videoPlayer.setUp(bean.getUrl(), 0);
                videoPlayer.setCount(bean.getSeconds());
                ImageLoader.getInstance().displayImageByUrl(context, bean.getImg() + "!desc", videoPlayer.thumbImage);
            } else {
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                ImageLoader.getInstance().displayImage(context, this.images.get(i) + "!480px", imageView);
                // Only image pages are collected, so click positions index imageUrls directly.
                imageUrls.add(this.images.get(i) + "!desc");

                // This position is the image's index in imageUrls, with or without a video.
                final int position = imageUrls.size() - 1;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int[] location = new int[2];
                            imageView.getLocationOnScreen(location);
                            FullImageInfo info = new FullImageInfo();
                            info.setLocationX(location[0]);
                            // The on-screen Y is lowered by a fixed 420 (60 + 360) and the height
                            // is doubled before reaching the viewer. A view at y 1000 is reported
                            // at 580.
                            info.setLocationY(location[1] - 60 - 360);
                            info.setWidth(imageView.getWidth());
                            info.setHeight(imageView.getHeight() * 2);
                            listener.onImageClick(imageUrls, position, info);
                        }
                    }
                });
                imageViews.add(imageView);
            }
        }
    }

    @Override
    public int getCount() {
        // The count includes the video slot, since the video takes entry 0 of images.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built in the constructor; this only attaches the prebuilt view, so it is never
        // rebuilt.
        if (position == 0 && videoView != null) {
            container.addView(videoView);
            viewOffset = 1;
            return videoView;
        } else {
            View baseView = imageViews.get(position - viewOffset);
            container.addView(baseView);
            return baseView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position == 0 && videoView != null) {
            container.removeView(videoView);
            viewOffset = 1;
        } else {
            container.removeView(imageViews.get(position - viewOffset));
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once when there is no video, so image-only galleries never touch the player.
     */
    public void onPageChanged(int position) {
        if (videoView == null || videoPlayer == null) {
            return;
        }
        // player state 5: paused, 3: playing
        if (position == 0) {
            switch (videoPlayer.currentState) {
                case 5:
                    // Resumes only from the paused state, and only while the player's getState()
                    // is false.
                    if (!videoPlayer.getState()) {
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                    break;
            }
        } else {
            if (videoPlayer.currentState == 3) {
                JZVideoPlayer.goOnPlayOnPause();
            }
            // Posted on every move to a non-video page, whether or not the video was playing.
            EventBus.getDefault().post(new PlayerEvent(1));
        }
    }

    public interface OnImageClickListener {
        void onImageClick(List<String> images, int position, FullImageInfo info);
    }
}
