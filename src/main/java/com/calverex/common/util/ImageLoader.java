package com.calverex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Loads network images into ImageViews through Picasso.
 */
public class ImageLoader {

    /**
     * Eager singleton; it holds no state, as each call takes Picasso from Picasso.get().
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** List images: decoded as RGB_565 to save memory. */
    public void displayImage(Context context, String url, ImageView imageView) {
        // RGB_565 uses 2 bytes a pixel instead of 4 but has no alpha, so transparent images lose
        // their transparency.
        Picasso.get().load(url).config(Bitmap.Config.RGB_565).into(imageView);
    }

    /** Full-quality image, e.g. banners, avatars and video covers. */
    public void displayImageByUrl(Context context, String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    /** Like displayImage, with a tag so a list can pause and resume its loads while scrolling. */
    public void displayImageWithTag(Context context, String url, Object tag, ImageView imageView) {
        // Picasso's pauseTag and resumeTag with the same tag act on these requests.
        Picasso.get().load(url).config(Bitmap.Config.RGB_565).tag(tag).into(imageView);
    }

    /** Shows the placeholder while loading and when the load fails. */
    public void displayImageWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Scaled to fill the view, cropped at the centre, with a placeholder. */
    public void displayFitWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        // fit delays the load until the view has a size and decodes at that size, saving memory.
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).fit().centerCrop().into(imageView);
    }

    /** Scaled to fill the view, cropped at the centre. */
    public void displayFit(String url, ImageView imageView) {
        Picasso.get().load(url).config(Bitmap.Config.RGB_565).fit().centerCrop().into(imageView);
    }

    /** Plain load, e.g. thumbnails of uploaded photos. */
    public void displayUrl(String url, ImageView imageView) {
        Picasso.get().load(url).config(Bitmap.Config.RGB_565).into(imageView);
    }

    /** Rounded corners with the given radius in dp. */
    public void displayRounded(Context context, String url, int radiusDp, ImageView imageView) {
        // Radius becomes pixels here, so the same dp gives a different cache key on each screen
        // density.
        Picasso.get().load(url).config(Bitmap.Config.RGB_565)
                .transform(new RoundedTransformation(ApkInstaller.dpToPx(context, radiusDp)))
                .into(imageView);
    }

    /** Picasso transformation that rounds the corners by a radius in pixels. */
    public static class RoundedTransformation implements Transformation {

        private final int radius;

        public RoundedTransformation(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // ARGB_8888 keeps the cut corners transparent, even when the source was RGB_565.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The round rect covers the whole bitmap, so the shader draws the source unchanged
            // except at the corners.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // Picasso requires the source to be recycled when a new bitmap is returned.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // Part of Picasso's cache key; it must differ per radius, or a bitmap rounded with
            // another radius would be reused.
            return "rounded(" + radius + ")";
        }
    }
}
