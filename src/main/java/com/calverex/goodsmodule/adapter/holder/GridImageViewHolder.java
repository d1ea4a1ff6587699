/*
 * Shows a section of images in a grid whose column count comes from the section, with each cell's
 * height following the loaded image's aspect ratio. bind sets the layout manager, column count,
 * padding and background, then hands the goods list to GridImageAdapter. Each
 * GridImageItemViewHolder downloads its bitmap on ThreadPoolManager's pool and posts the result
 * back through App.mainHandler. It keeps the bitmap, along with the image URL stored as the
 * ImageView tag, so it can skip the download when rebound to the same URL.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.thread.ThreadPoolManager;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.io.IOException;
import java.util.List;

public class GridImageViewHolder extends GoodsBaseViewHolder {

    public View view;
    public RecyclerView recyclerView;

    /**
     * Read once when the holder is created; every cell width is this value divided by the column
     * count.
     */
    private final int screenWidth = ScreenUtils.getScreenWidth(context);
    private final GridImageAdapter adapter;
    private final GoodsHomeAdapter.GoodsHomeListener clickListener;
    private final Object tag;
    /**
     * Section from the last bind; cells read it for their top padding.
     */
    private GoodsHomeBean.ListBean listBean;

    public GridImageViewHolder(View view, GoodsHomeAdapter.GoodsHomeListener clickListener, Object tag) {
        super(view);
        this.view = view;
        recyclerView = view.findViewById(R.id.gird_rv);
        adapter = new GridImageAdapter(context);
        recyclerView.setAdapter(adapter);
        this.clickListener = clickListener;
        this.tag = tag;
    }

    public void bind(GoodsHomeBean.ListBean section) {

        // Written back into the section bean: an unset background colour becomes fully transparent
        // white.
        if (section.getBcolor() == null || "".equals(section.getBcolor())) {
            section.setBcolor("#00ffffff");
        }

        listBean = section;

        // col must be a numeric string here, because Integer.valueOf throws NumberFormatException
        // otherwise; it is parsed separately for the layout manager and for the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Integer.valueOf(section.getCol())));

        List<GoodsHomeBean.ListsBean> lists = section.getLists();
        adapter.setColumns(Integer.valueOf(section.getCol()));

        applyPadding(section, recyclerView);
        applyBackground(section, recyclerView);

        adapter.setItems(lists);
        adapter.notifyDataSetChanged();
    }

    class GridImageAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {
        /**
         * Column count used to size every cell; fitImage divides by it, so it is set in bind
         * before the items are refreshed.
         */
        private int columns;

        public GridImageAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.goods_home_grid_img_item_layout, parent, false);
            return new GridImageItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsHomeBean.ListsBean bean = items.get(position);
            ((GridImageItemViewHolder) holder).bind(bean);
        }

        public void setColumns(int columns) {
            this.columns = columns;
        }

        public class GridImageItemViewHolder extends GoodsBaseViewHolder {
            public View view;
            public ImageView imageView;
            /**
             * Last bitmap this holder loaded; it is kept across rebinds and reused when the
             * ImageView tag shows the same URL.
             */
            private Bitmap bitmap;
            /**
             * URL most recently requested by bind; a finished download is applied only if it still
             * matches, so a recycled cell does not show an earlier item's image.
             */
            private String loadingUrl;

            public GridImageItemViewHolder(View view) {
                super(view);
                this.view = view;
                imageView = view.findViewById(R.id.iv);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            public void bind(GoodsHomeBean.ListsBean item) {

                applyTopPadding(listBean, imageView);
                loadingUrl = item.getImg();

                String imgUrl = (String) imageView.getTag();
                // A download starts when nothing is cached yet or the cached bitmap belongs to
                // another URL; until it arrives the view keeps what it showed before.
                if (bitmap == null || !item.getImg().equals(imgUrl)) {
                    loadImage(item, imageView); // 加载图片
                } else {
                    if (!item.getImg().equals(imgUrl)) {
                        imageView.setImageDrawable(GridImageAdapter.this.context.getResources().getDrawable(R.drawable.loading));
                        loadImage(item, imageView);
                    } else {
                        // Same URL as the cached bitmap: it is resized and shown again without
                        // downloading.
                        fitImage(imageView);
                    }
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onShortcutClick(item);
                    }
                });

            }

            private void loadImage(final GoodsHomeBean.ListsBean item, final ImageView imageView) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Picasso's get() blocks, which is why it runs on a pool thread; the
                            // !desc suffix is appended, RGB_565 uses half the memory per pixel of
                            // ARGB_8888, and tag groups the request with the section's other
                            // loads.
                            final Bitmap loaded = Picasso.get().load(item.getImg() + "!desc").config(Bitmap.Config.RGB_565).tag(tag).get();
                            App.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread, so loadingUrl holds the value from
                                    // the latest bind.
                                    if (item.getImg().equals(loadingUrl)) {
                                        bitmap = loaded;
                                        imageView.setTag(item.getImg());
                                        fitImage(imageView);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // A failed download is only logged, and bitmap and tag stay unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }

            // 按图片宽高比设置ImageView尺寸，在主线程中显示图片
            private void fitImage(final ImageView imageView) {
                // Example: a 1080px screen with 2 columns gives a 540px cell; an 800 by 400 bitmap
                // has ratio 2.0, so the height is 270px. screenWidth / columns uses integer
                // division.
                float ratio = bitmap.getWidth() * 1.0f / (bitmap.getHeight() * 1.0f);
                final float height = screenWidth / columns / ratio;
                // Posted to the main handler even when already on the main thread, so the new size
                // and bitmap are applied on a later pass of the message loop.
                App.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams param = imageView.getLayoutParams();
                        param.width = screenWidth / columns;
                        param.height = (int) height;
                        imageView.setLayoutParams(param);
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }
}
