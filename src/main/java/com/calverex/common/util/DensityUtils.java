package com.calverex.common.util;

import android.content.Context;

/**
 * dp and text-size conversions; the same as ApkInstaller's.
 */
public class DensityUtils {

    /**
     * Delegates, so rounding and font-scale handling stay the same as ApkInstaller's.
     */
    public static int dpToPx(Context context, float dp) {
        return ApkInstaller.dpToPx(context, dp);
    }

    public static float adjustTextSize(Context context, float size) {
        return ApkInstaller.toTextSize(context, size);
    }
}
