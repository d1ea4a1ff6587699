/*
 * Wraps android.util.Log. Every method writes only when App.debug is set, and logError uses one
 * fixed tag.
 */
package com.calverex.common.util;

import android.util.Log;

import com.calverex.common.base.App;

/**
 * Logcat output, written only in debug builds.
 */
public class LogUtils {

    private static final String TAG = "calverex";

    public static void error(String tag, String msg) {
        if (App.debug) {
            // A null message is logged as the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        error(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (App.debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
