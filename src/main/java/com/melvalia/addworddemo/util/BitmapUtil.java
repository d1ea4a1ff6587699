package com.melvalia.addworddemo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws views into bitmaps.
 */
public class BitmapUtil {

    /**
     * Draws a view that may not have been laid out yet: it is measured at its wanted size and laid
     * out first. Returns null for a view of no size.
     */
    public static Bitmap fromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Size 0 with UNSPECIFIED lets the view take its own wanted size, free of any parent's
            // limit.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            // Laid out at the origin so draw() paints from 0,0 into the bitmap; a view that still
            // measures 0 gets null below.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return getViewBitmap(view);
    }

    /**
     * Draws a laid-out view with its background and children at its current size; null for a view
     * of no size.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
