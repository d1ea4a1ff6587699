/*
 * Wraps one private SharedPreferences file for reading and writing string and boolean settings by
 * key. Each getInstance call builds a new wrapper over the application context, so the wrapper
 * holds no Activity, and all wrappers read and write the same stored values. Writes go through
 * apply, which updates the in-memory values at once but writes to disk in the background after the
 * call returns.
 */
package com.calverex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.common.base.App;

/**
 * The app's SharedPreferences: strings default to "", booleans to false.
 */
public class SpUtils {

    public static final String keyIsForce = "is_force";
    public static final String keyNewVersionApk = "new_version_apk";
    public static final String keyApkPath = "apk_path";
    public static final String keyCurrentVersion = "current_version";

    private static final String NAME = "app_prefs";

    private final SharedPreferences prefs;

    private SpUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public static SpUtils getDefaultInstance() {
        return getInstance(App.getContext());
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so callers cannot tell a missing key from a
        // stored empty one.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
