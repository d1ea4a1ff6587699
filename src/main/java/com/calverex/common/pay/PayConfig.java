/*
 * Holds the application Context and payment app id in static fields; init on a lazily created
 * singleton sets them, and WxPayHelper reads them directly.
 */
package com.calverex.common.pay;

import android.content.Context;

public class PayConfig {

    public static Context context;

    public static String appId;


    private PayConfig() {

    }

    private static PayConfig instance;

    public static PayConfig getInstance() {
        if (instance == null) {
            instance = new PayConfig();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    public void init(Context context, String appId) {
        // Both fields are static, so each init call overwrites values shared across the whole
        // process.
        this.context = context;
        this.appId = appId;
    }


}
