/*
 * Shrinks an image file into a JPEG at quality 60 and writes it to a given output file. The
 * constructor reads only the pixel dimensions and, when ExifChecker allows it, the EXIF data.
 * compress then picks a sample size from those dimensions, decodes at that size, rotates by the
 * EXIF orientation and writes the result.
 */
package com.calverex.common.util.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private String sourcePath;
    private File outputFile;

    private int width;
    private int height;

    private ExifInterface exif;

    /**
     * Decoding with inJustDecodeBounds fills outWidth and outHeight without allocating any pixels.
     */
    public ImageCompressor(String sourcePath, File outputFile) throws IOException {
        if (ExifChecker.isSupported(sourcePath)) {
            exif = new ExifInterface(sourcePath);
        }

        this.outputFile = outputFile;
        this.sourcePath = sourcePath;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(sourcePath, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    /**
     * Also rounds an odd width or height up to even and stores it back into the fields. For
     * 3000x4000 the ratio is 0.75 and the long side 4000 lies in 1664 to 4989, giving 2. For
     * 1080x1920 the ratio is exactly 0.5625, so the middle branch gives 1920/1280 = 1.
     */
    private int calculateSampleSize() {
        int size = 1;
        int newWidth = width;
        if (newWidth % 2 == 1) {
            newWidth += 1;
        }
        width = newWidth;

        int newHeight = height;
        if (newHeight % 2 == 1) {
            newHeight += 1;
        }
        height = newHeight;

        int longSide = Math.max(newWidth, newHeight);
        int shortSide = Math.min(newWidth, newHeight);
        final float scale = (float) shortSide / longSide;

        if (scale <= 1 && scale > 0.5625) {
            if (longSide >= 1664) {
                if (longSide >= 1664 && longSide < 4990) {
                    size = 2;
                } else if (longSide > 4990 && longSide < 10240) {
                    size = 4;
                } else {
                    // Reached for a long side of exactly 4990 or of at least 10240; for example,
                    // 4990 gives 4990/1280 = 3.
                    size =  longSide / 1280 == 0 ? 1 : longSide / 1280;
                }
            } else {
                size = 1;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            size =  longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // Narrow images are measured against 1280/ratio: 2000x8000 has ratio 0.25, so
            // ceil(8000/5120) = 2.
            size = (int) Math.ceil(longSide / (1280.0 / scale));
        }

        return size;
    }

    /**
     * Without EXIF data the source bitmap is returned as it is. Otherwise a rotated copy is built,
     * and unknown or mirrored orientations rotate by 0.
     */
    private Bitmap rotateBitmap(Bitmap src){
        if (exif != null) {
            int degree = 0;
            Matrix matrix = new Matrix();
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
            matrix.postRotate(degree);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }else{
            return src;
        }
    }

    public File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();
        Bitmap target = BitmapFactory.decodeFile(sourcePath, options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        target = rotateBitmap(target);
        // The image is compressed into memory first and then written to outputFile, which is
        // created or overwritten.
        target.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        target.recycle();

        FileOutputStream fos = new FileOutputStream(outputFile);
        fos.write(stream.toByteArray());
        fos.flush();
        fos.close();
        stream.close();
        return outputFile;
    }

}
