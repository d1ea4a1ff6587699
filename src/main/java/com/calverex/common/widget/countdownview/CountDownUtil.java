/*
 * Helpers for a countdown view: conversion of dp and sp values to pixels from the context's
 * display metrics, and two-character number formatting.
 */
package com.calverex.common.widget.countdownview;

import android.content.Context;

final class CountDownUtil {
    public static int dp2px(Context context, float dpValue) {
        if (dpValue <= 0) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5,
        // stored as 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        if (spValue <= 0) {
            return 0;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * fontScale);
    }

    /**
     * 分钟或者秒数不足10前面补0
     */
    public static String padTwoDigits(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public static String formatDigits(int num) {
        // Values above 99 lose their last digit (123 gives "12"), and single digits get a leading
        // zero (7 gives "07").
        return num > 99 ? String.valueOf(num / 10) : (num <= 9 ? "0" + num : String.valueOf(num));
    }
}
