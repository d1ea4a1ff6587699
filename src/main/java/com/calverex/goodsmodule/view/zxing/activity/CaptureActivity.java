package com.calverex.goodsmodule.view.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * QR scanner (skeleton).
 */
public class CaptureActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CaptureActivity.class));
    }
}
