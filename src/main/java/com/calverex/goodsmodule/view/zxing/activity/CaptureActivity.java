/*
 * Starts the camera as soon as the screen loads, and again on each tap of the scan button, then
 * decodes the returned picture with zxing. onActivityResult filters the result, and decode turns
 * the bitmap into text or null. The text decides the next step: a web page for an http or https
 * link, a toast otherwise.
 */
package com.calverex.goodsmodule.view.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.WebViewActivity;
import com.calverex.goodsmodule.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * QR scan: a picture from the camera is decoded with zxing; a link opens in the web view, any
 * other text is shown.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to know the answer came from the camera.
     */
    private static final int REQUEST_CAPTURE = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CaptureActivity.class));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_capture_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_scan).setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        capture();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_scan) {
            capture();
        }
    }

    private void capture() {
        // No output file is given, so the camera app returns only a small thumbnail Bitmap in the
        // data extra, which is what decode reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and a missing intent are dropped without any
        // message.
        if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String text = decode((Bitmap) data.getParcelableExtra("data"));
        if (text == null) {
            ToastUtils.showLong("未识别到二维码");
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            WebViewActivity.start(this, text);
            finish();
        } else {
            ToastUtils.showLong(text);
        }
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the pixels as ARGB ints, one row of width entries after another; a 160 by 120
        // picture fills 19200 entries.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The hybrid binarizer turns luminance into black and white, and MultiFormatReader
            // tries each format it supports. A ReaderException, such as when no code is found,
            // becomes null.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
