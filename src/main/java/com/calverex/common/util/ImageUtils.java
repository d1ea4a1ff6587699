/*
 * Bitmap helpers. They render a ScrollView's full content to a bitmap, write a bitmap as a JPEG
 * under ApkInstaller's storage directory and register it with the gallery, and build a 400×400
 * black-and-white QR bitmap with ZXing. They also shrink a bitmap by re-encoding it as JPEG at
 * falling quality until it is under about 1 MB, and read a file into a Base64 string. Each static
 * method stands alone, and none of them shares state.
 */
package com.calverex.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ScrollView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ImageUtils {

    public static Bitmap captureScrollView(ScrollView scrollView) {
        Bitmap bitmap = null;
        int h = 0;
        // The height is the sum of the children's heights, so the bitmap covers content beyond the
        // visible viewport; before layout these heights are 0, and createBitmap throws for a zero
        // size.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        Paint p = new Paint();
        p.setColor(Color.parseColor(""));
        // RGB_565 uses 2 bytes per pixel and has no alpha, so 1080×5000 takes about 10.8 MB.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(""));
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到相册
     *
     * @param bmp
     * @return 返回保存的文件夹
     */
    public static String saveImage(Context context, Bitmap bmp) {
        // The directory comes from ApkInstaller.getStorageDir and is returned even when storage is
        // not mounted and nothing is written.
        String filePath = ApkInstaller.getStorageDir();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(filePath, "");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The image is written as a JPEG at quality 90.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 其次把文件插入到系统图库
            try {
                // insertImage copies the file into MediaStore; an IOException there is only
                // logged, and the returned path is unchanged.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
                // 最后通知图库更新
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath + "";
    }

    public static Bitmap createQrCode(String data) {
        // UTF-8 lets non-ASCII content encode, and MARGIN 0 removes the quiet zone around the
        // code.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        //  二维码内容的编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //  二维码白边的大小，0为没有白边
        hints.put(EncodeHintType.MARGIN, 0);
        // 生成二维码
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter()
                    .encode(data, BarcodeFormat.QR_CODE,
                            400, 400, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns null, so callers must handle a missing bitmap.
            return null;
        }

        // The dimensions are read from the matrix rather than assumed to be the requested 400.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数据
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row: with a width of 400, x=3 and y=2 map to index
                    // 803; set modules become opaque black and the rest opaque white.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        // 通过像素数组生成bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public static Bitmap compressBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // The first pass uses quality 90 regardless of the quality variable.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);  //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        // Integer division means the loop stops once the size is below 1,049,600 bytes; each retry
        // lowers quality first, so the retries run at 90, 80, and so on, and a quality below 0
        // makes compress throw IllegalArgumentException.
        while ((baos.toByteArray().length) / 1024 > 1024) {  //循环判断如果压缩后图片是否大于1M,大于继续压缩

            baos.reset();//重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, quality -= 10, baos);//每次都减少10

        }
        // The result is a new bitmap decoded from the final JPEG bytes; bmp itself is left
        // unchanged.
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    public static String encodeFileToBase64(File file) {
        InputStream inputStream = null;
        String encodedString = null;
        try {
            inputStream = new FileInputStream(file);
            // For a FileInputStream, available() gives the bytes remaining, which serves here as
            // the file length for a single read.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            // NO_WRAP produces one line with no newlines; if the file cannot be opened or read,
            // the method returns null.
            encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            LogUtils.logError("====>" + encodedString);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return encodedString;
    }


}
