package com.calverex.common.config;

/**
 * Keys of the vendor push channels; each build puts its own here.
 */
public class AppConfig {

    /**
     * Compile-time constants, so code using them keeps the value it was compiled with until it is
     * rebuilt.
     */
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";

    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
}
