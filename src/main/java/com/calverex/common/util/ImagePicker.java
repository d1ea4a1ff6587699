package com.calverex.common.util;

import android.app.Activity;

/**
 * Takes a picture with the camera; the same as PhotoUtils.openCamera.
 */
public class ImagePicker {

    /** Returns the path the photo will be written to. */
    public static String takePicture(Activity activity, int requestCode) {
        // Keep the path: the result Intent does not carry it.
        return PhotoUtils.openCamera(activity, requestCode);
    }
}
