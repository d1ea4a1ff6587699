/*
 * Base Application that fills shared static state in onCreate: the application context, a Handler
 * on the main looper, the screen width and height, and whether the build is debuggable. It then
 * calls initApp, so subclasses start with all of these set. Until onCreate has run, the static
 * getters return null and the ints read zero. The config is kept only through setConfig and
 * getConfig.
 */
package com.calverex.common.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.calverex.common.bean.ConfigBean;
import com.calverex.common.bean.LocationBean;

/**
 * Base application: holds the context, the main handler, the screen size and the mall config.
 */
public abstract class App extends Application {

    public static Handler mainHandler;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean debug;

    private static Context context;
    private static ConfigBean config;
    private static LocationBean location;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // Read once at startup, so the stored size does not follow later rotation or resizing.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // True when FLAG_DEBUGGABLE is set in the app's flags, as it is in a debug build.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        initApp();
    }

    protected abstract void initApp();

    public static Context getContext() {
        return context;
    }

    public static String getStringById(int resId) {
        return context.getResources().getString(resId);
    }

    public static ConfigBean getConfig() {
        return config;
    }

    public static void setConfig(ConfigBean configBean) {
        config = configBean;
    }

    /**
     * Gives a config the default price labels when the server sent none.
     */
    public static void applyAliases(ConfigBean configBean) {
        // Builds a new AliasBean on each call and replaces whatever alias the bean held;
        // configBean must not be null.
        ConfigBean.AliasBean alias = new ConfigBean.AliasBean();
        alias.setMarketPrice("市场价");
        alias.setOriginalPrice("原价");
        configBean.setAlias(alias);
    }

    public static LocationBean getLocation() {
        return location;
    }
}
