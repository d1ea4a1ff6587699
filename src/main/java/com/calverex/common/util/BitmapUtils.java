/*
 * Encodes a Bitmap as lossless PNG bytes through an in-memory stream, optionally recycling the
 * bitmap once encoded.
 */
package com.calverex.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bitmapToPngBytes(Bitmap bitmap,boolean recycleBitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        // Recycling happens only after compress has finished, when the encoded bytes are already
        // held by the stream.
        if(recycleBitmap){
            bitmap.recycle();
        }

        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
