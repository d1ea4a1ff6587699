package com.calverex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Version name and release channel of the installed app.
 */
public class ChannelUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package is not found, so callers get a String rather than an
            // exception.
            return "";
        }
    }

    /**
     * The version name, followed by the channel from the manifest meta-data "CHANNEL" when one is
     * set, e.g. "1.2.0" or "1.2.0-huawei".
     */
    public static String getChannel(Context context) {
        String version = getVersionName(context);
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data; a numeric value comes back as a
            // number, hence toString.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            if (channel != null && !"".equals(channel.toString())) {
                return version + "-" + channel;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Also reached when the package is not found or no channel is set.
        return version;
    }
}
