package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/** skeleton */
public class FlashSaleActivity extends AppCompatActivity {
    public static void start(Context context) {}
    public static void start(Context context, int type) {}
    public static void start(Context context, String id, int type) {}
    public static void startWithVenue(Context context, String ids, String kinds, int type) {}
}
