package com.calverex.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the gallery or the camera for a picture; the result comes back to the activity's
 * onActivityResult with the given request code.
 */
public class PhotoUtils {

    /** Gallery pick: the picture's Uri comes back as the result Intent's data. */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Camera capture into a new file in the app's picture folder, whose path is returned (the
     * result Intent carries no data).
     */
    public static String openCamera(Activity activity, int requestCode) {
        // The file is not created here; the camera app writes it. The millisecond name gives each
        // capture a new file.
        File file = new File(ApkInstaller.getStorageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, ApkInstaller.fileAuthority(activity), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
        // Returned for the caller to keep, since onActivityResult gets no picture data when
        // EXTRA_OUTPUT is set.
        return file.getAbsolutePath();
    }
}
