/*
 * Measures and clears the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. getCacheSize sums file lengths recursively with getFileSize and
 * formats the byte count with formatSize; clearCache removes both trees with deleteDir.
 */
package com.calverex.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    public static String getCacheSize(Context context) {
        long size = getFileSize(context.getCacheDir());
        // The external cache counts only when the storage state is MEDIA_MOUNTED; if
        // getExternalCacheDir returns null, getFileSize catches the failure and adds 0.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            size += getFileSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            deleteDir(context.getExternalCacheDir());
    }

    /**
     * Depth-first delete: it stops at the first child that cannot be removed and returns false,
     * leaving the remaining entries, and finally deletes the directory itself, so the cache
     * directory is removed too.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                    return false;
            }
        }
        return dir != null && dir.delete();
    }

    public static long getFileSize(File dir) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an I/O error; the resulting exception
            // is caught and the bytes counted so far at that level are returned.
            File files[] = dir.listFiles();
            for (int i = 0; i < files.length; i++)
                if (files[i].isDirectory())
                    size = size + getFileSize(files[i]);
                else
                    size = size + files[i].length();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value drops below 1024 and returns it rounded half-up to two
     * decimals, with no unit suffix. For example, 1,572,864 bytes gives kb 1536, then mb 1.5, and
     * since gb is below 1 the result is "1.50".
     */
    public static String formatSize(double sum) {

        String hr = "";

        int K = 1024;

        double kb = sum / K;

        // Below 1 KB the method returns hr unchanged.
        if (kb < 1) {

            return hr;

        }

        double mb = kb / K;

        if (mb < 1) {

            // Going through Double.toString lets BigDecimal round the shortest decimal text
            // instead of the double's full binary expansion.
            String temp = new BigDecimal(Double.toString(kb)).setScale(2,

                    BigDecimal.ROUND_HALF_UP).toPlainString();

            hr = temp + "";

            return hr;

        }

        double gb = mb / K;

        if (gb < 1) {

            String temp = new BigDecimal(Double.toString(mb)).setScale(2,

                    BigDecimal.ROUND_HALF_UP).toPlainString();

            hr = temp + "";

            return hr;
        }

        double gbb = gb / K;

        if (gbb < 1) {

            String temp = new BigDecimal(Double.toString(gb)).setScale(2,

                    BigDecimal.ROUND_HALF_UP).toPlainString();

            hr = temp + "";

            return hr;

        }

        String temp = new BigDecimal(gbb).setScale(2,

                BigDecimal.ROUND_HALF_UP).toPlainString();

        hr = temp + "";

        return hr;

    }
}
