/*
 * Shows the first entry of a home-page section as a full-width banner image. bind records that
 * entry as currentItem, then either reuses the cached bitmap, when the view's tag already holds
 * the entry's image URL, or shows a loading drawable and starts loadImage on a pool thread. A
 * finished load is kept only if its entry is still current. applyBitmap then works out a height
 * from the screen width and posts the size and image change to the main handler. A click reports
 * whichever entry is bound at that moment to the listener.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.thread.ThreadPoolManager;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.io.IOException;

public class BannerImageHolder extends BaseViewHolder {
  public ImageView imageView;
  private final Object picassoTag;
  private final GoodsHomeAdapter.GoodsHomeListener listener2;
  /**
   * Volatile because bind writes it on the main thread while the load thread and the posted
   * runnable read it.
   */
  private volatile GoodsHomeBean.ListsBean currentItem;
  private final int screenWidth = ScreenUtils.getScreenWidth(context);
  /**
   * Written by the load thread and read by bind on the main thread, so it is volatile too.
   */
  private volatile Bitmap bitmap;

  public BannerImageHolder(View view, GoodsHomeAdapter.GoodsHomeListener listener, Object picassoTag) {
    super(view);
    imageView = (ImageView) view;
    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    imageView.setLayoutParams(layoutParams);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    listener2 = listener;
    this.picassoTag = picassoTag;
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener2 != null) {
          // Passes the entry bound at click time, not the one bound when the holder was built.
          listener2.onGridClick(currentItem);
        }
      }
    });
  }


  public void bind(GoodsHomeBean.ListBean listBean) {
    // Only the first entry of the section is shown, so the section's list must not be empty.
    currentItem = listBean.getLists().get(0);
    String tag = (String) imageView.getTag();
    // The tag holds the URL of the last image applied by loadImage. A reload happens when nothing
    // has loaded yet or the view last showed another URL; otherwise the cached bitmap is reused.
    if (bitmap == null || !(currentItem.getImg().equals(tag))) {
      imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loading));
      loadImage(currentItem);
    } else {
      if (!currentItem.getImg().equals(tag)) {
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.loading));
        loadImage(currentItem);
      } else {
        applyBitmap();
      }
    }
  }

  private void loadImage(final GoodsHomeBean.ListsBean bean) {
    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Picasso's get() loads synchronously, which is why this runs on the pool thread.
          // RGB_565 stores 2 bytes per pixel, and the tag groups this page's requests in Picasso.
          Bitmap loaded = Picasso.get().load(bean.getImg() + "!desc").config(Bitmap.Config.RGB_565).tag(picassoTag).get();
          // Locking the holder makes the check against currentItem and the publish of bitmap and
          // tag one step for each finished load.
          synchronized (BannerImageHolder.this) {
            // A load for an item that is no longer bound is discarded.
            if (bean != currentItem) {
              return;
            }
            bitmap = loaded;
            // Recording the URL lets a later bind of the same entry skip the download.
            imageView.setTag(bean.getImg());
            applyBitmap();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    });
  }

  // Scales the view height to the screen width, keeping the bitmap's aspect ratio
  private void applyBitmap() {
    // The bitmap and tag are copied before posting, so a load that finishes later cannot change
    // what this post shows.
    final Bitmap shown = bitmap;
    final Object shownTag = imageView.getTag();
    // For example, a 1080x360 bitmap gives a ratio of 3, so a 1080-pixel-wide screen gets a height
    // of 360.
    final float srcRatio = shown.getWidth() * 1f / (float) shown.getHeight() * 1f;
    final float height = screenWidth / srcRatio;
    App.mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // Drops the update if another entry was bound before the post ran.
        if (!currentItem.getImg().equals(shownTag)) {
          return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) imageView.getLayoutParams();
        params.height = (int) (height);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(shown);
      }
    });
  }
}
