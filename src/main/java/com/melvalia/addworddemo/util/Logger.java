package com.melvalia.addworddemo.util;

import android.util.Log;

/**
 * Debug log of the canvas.
 */
public class Logger {
    private static final String TAG = "AddWord";

    public static void debug(String msg) {
        // Every canvas log shares the "AddWord" tag, so one logcat filter shows them all.
        Log.d(TAG, msg);
    }
}
