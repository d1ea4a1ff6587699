/*
 * Gives goods home holders shared helpers that paint a view's background from either a colour
 * string or a remote image, and that set list padding from a block's flags. An image background is
 * fetched on a pool thread with Picasso and applied on the main thread. A per-view request token
 * makes sure only the most recent request for a view is applied, and a later colour setting
 * cancels a pending image by removing the token.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.squareup.picasso.Picasso;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.DensityUtils;
import com.calverex.common.util.thread.ThreadPoolManager;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

public class GoodsBaseViewHolder extends BaseViewHolder {

    // latest background image request per view; only the latest may set the background
    private final Map<View, Object> backgroundRequests = new WeakHashMap<>();

    public GoodsBaseViewHolder(View itemView) {
        super(itemView);
    }

    protected void applyBackground(GoodsHomeBean.ListBean block, View view) {
        // Passes -1 as the index; the index plays no part in choosing the background.
        applyBackgroundWithIndex(block, view, -1);
    }

    protected void applyBackgroundWithIndex(GoodsHomeBean.ListBean block, View view, int index) {
        applyBackgroundColorOrImage(block.getBcolor(), block.getBimg(), view);
    }

    protected void applyBackgroundColorOrImage(String color, String imageUrl, View view) {
        // An image URL takes precedence. The colour is used only when the URL is null or empty,
        // and white is used when the colour is missing too.
        if (imageUrl == null || "".equals(imageUrl)) {
            // Drops any pending image request so it cannot replace this colour when it finishes.
            backgroundRequests.remove(view);
            if (color == null || "".equals(color)) {
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                view.setBackgroundColor(Color.parseColor(color));
            }
        } else {
            loadBackgroundImage(imageUrl, view);
        }
    }

    // loads the image off the main thread, then sets it as background on the main thread
    private void loadBackgroundImage(final String imageUrl, final View view) {
        // A new object per call serves as a token, and a later identity comparison tells whether
        // this is still the latest request for the view.
        final Object request = new Object();
        backgroundRequests.put(view, request);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() loads synchronously, which is why it runs on the pool thread. RGB_565
                    // uses two bytes per pixel instead of four.
                    Bitmap bitmap = Picasso.get().load(imageUrl + "!desc").config(Bitmap.Config.RGB_565).get();
                    final Drawable drawable = new BitmapDrawable(bitmap);

                    App.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If another image or a colour was applied to this view in the
                            // meantime, the token differs and this image is dropped.
                            if (backgroundRequests.get(view) == request) {
                                view.setBackground(drawable);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed load leaves the background as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    protected void applyPadding(GoodsHomeBean.ListBean bean, RecyclerView recyclerView) {
        // A padding value of "1" gives 5 dp on the left, plus 5 dp at the bottom when nopadding is
        // "0". Any other value clears all sides. Both fields must be non-null because equals is
        // called on them.
        if(bean.getPadding().equals("1")){
            int paddingValue = DensityUtils.dpToPx(context, 5.0F);
            recyclerView.setPadding(paddingValue,0,0,0);
            if(bean.getNopadding().equals("0")){
                recyclerView.setPadding(paddingValue,0,0,paddingValue);
            }
        }else{
            recyclerView.setPadding(0,0,0,0);
        }
    }
    protected void applyTopPadding(GoodsHomeBean.ListBean bean, View view) {
        if(bean.getPadding().equals("1")){
            int paddingValue = DensityUtils.dpToPx(context, 5.0F);
            // Here the 5 dp goes on the top and right sides, not the left.
            view.setPadding(0,paddingValue,paddingValue,0);
        }else{
            view.setPadding(0,0,0,0);
        }
    }
}
