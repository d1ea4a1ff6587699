package com.calverex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Picked-picture paths and the system crop screen for avatars.
 */
public class FileUtils {

    /** The file path of a picked picture's Uri (see UriUtils.getPath). */
    public static String getPath(Context context, Uri uri) {
        return UriUtils.getPath(context, uri);
    }

    private static File cropDir(Context context) {
        File base = context.getExternalCacheDir();
        // External cache when available. It must lie under a path the FileProvider shares, or the
        // content Uri cannot be made.
        File dir = new File(base != null ? base : context.getCacheDir(), "crop");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Opens the system crop screen on the picture, square, 300 x 300 pixels, and returns the Uri
     * the cropped JPEG is written to.
     */
    public static Uri startCrop(Activity activity, File source, int requestCode) {
        // A time-stamped name, so each crop writes a new file.
        File output = new File(cropDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri input;
        Uri outputUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = ApkInstaller.fileAuthority(activity);
            input = FileProvider.getUriForFile(activity, authority, source);
            outputUri = FileProvider.getUriForFile(activity, authority, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            input = Uri.fromFile(source);
            outputUri = Uri.fromFile(output);
        }
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // The picture comes through EXTRA_OUTPUT, not as a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
        // The caller keeps this Uri to find the file in onActivityResult through getCropPath.
        return outputUri;
    }

    /** The file path of a Uri made by startCrop. */
    public static String getCropPath(Context context, Uri cropUri) {
        if ("file".equals(cropUri.getScheme())) {
            return cropUri.getPath();
        }
        // A content Uri from startCrop ends with the file name inside cropDir, so the path is
        // rebuilt from it.
        return new File(cropDir(context), cropUri.getLastPathSegment()).getAbsolutePath();
    }
}
