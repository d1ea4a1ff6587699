package com.melvalia.addworddemo.util;

import android.content.Context;

/**
 * Screen size in pixels for the current orientation.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so width and height swap when the device turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
