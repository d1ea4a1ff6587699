package com.calverex.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calverex.common.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Device, size, keyboard, phone and file helpers, plus the APK install intent.
 */
public class ApkInstaller {

    /** Authority of the app's FileProvider, used to hand files to other apps. */
    static String fileAuthority(Context context) {
        // Must equal the authorities of the FileProvider in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        return context.getPackageName() + ".fileprovider";
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to nearest instead of truncating: 10 dp at density 2.625 is 26.25,
        // giving 26; 3 dp is 7.875, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so the same sp gives more pixels with
        // larger system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /**
     * The value to give TextView.setTextSize (sp) so the text is drawn at size dp whatever the
     * system font scale is.
     */
    public static float toTextSize(Context context, float size) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: density 3 and font scale 1.3 (scaledDensity 3.9): size 13 gives 10 sp, which is
        // drawn as 13 dp.
        return size * density / scaledDensity;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the system dimension is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : dpToPx(context, 24);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        // Focused first, since the input method shows the keyboard for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Focuses the input (an EditText, or a view holding one) with the cursor at the end and opens
     * the keyboard once it is laid out.
     */
    public static void focusInput(View input) {
        final EditText editText = findEditText(input);
        if (editText == null) {
            return;
        }
        // Made focusable first, since requestFocus does nothing on a view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        // Posted so the keyboard is asked for after the view is attached and laid out; an earlier
        // request can be ignored.
        editText.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText);
            }
        });
    }

    /**
     * Depth-first in child order; the first EditText found wins, null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "13812345678" becomes "138 1234 5678"; other lengths are returned as they are. */
    public static String formatPhone(String phone) {
        // Any 11 characters are split, whether digits or not.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** "13812345678" becomes "138****5678"; other lengths are returned as they are. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** True when the text is not empty and every character is a Chinese ideograph. */
    public static boolean isChinese(String text) {
        // Covers the common CJK ideographs only; punctuation, digits or spaces make the result
        // false.
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's version name, sent with every request. */
    public static String getVersion() {
        return ChannelUtil.getVersionName(App.getContext());
    }

    /**
     * The devices this install is known by: the push device id stored under "device", and the
     * hardware model. The server is told again whenever this differs from what was stored.
     */
    public static String getDeviceList() {
        // The stored id comes first, then manufacturer and model joined by a space, separated by a
        // comma.
        return SpUtils.getDefaultInstance().getString("device") + "," + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The device signature: Android id, push device id, model and version. */
    public static String buildDeviceSign(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes an empty first field, so the comma positions stay the same.
        return (androidId == null ? "" : androidId) + "," + getDeviceList() + "," + getVersion();
    }

    /** Folder for pictures the app saves, created if needed. */
    public static String getStorageDir() {
        Context context = App.getContext();
        // Falls back to internal storage when external storage is unavailable, so the returned
        // path is never null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** A new file path in the cache for a compressed picture. */
    public static String getCompressPath() {
        Context context = App.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File compress = new File(dir, "compress");
        if (!compress.exists()) {
            compress.mkdirs();
        }
        return new File(compress, buildFileName("compress", String.valueOf(System.currentTimeMillis()))).getAbsolutePath();
    }

    /** A JPEG file name made of a prefix and a tag, e.g. "ad_ad.jpg". */
    public static String buildFileName(String prefix, String tag) {
        return prefix + "_" + tag + ".jpg";
    }

    /** Writes the bitmap as JPEG under the app's files and returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = new File(context.getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 90 of 100; an existing file of the same name is replaced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path; a failed close is ignored once the path or null has been chosen.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean deleteFile(File file) {
        // False for null, a missing file or a failed delete.
        return file != null && file.exists() && file.delete();
    }

    /** Deletes everything inside the folder, keeping the folder itself. */
    public static void clearDirectory(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first, since File.delete removes only empty folders.
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /** Opens the system installer for the APK (through the FileProvider from Android 7 on). */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, fileAuthority(context), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
