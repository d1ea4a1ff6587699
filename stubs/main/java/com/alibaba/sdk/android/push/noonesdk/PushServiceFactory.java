// Stand-in for the Aliyun push SDK (not served by any registry): no push server is reached; the
// device id is made once per install and kept in the SDK's own preferences.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, final CommonCallback callback) {
            if (preferences.getString("device_id", null) == null) {
                preferences.edit().putString("device_id", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            // Always reports success and never calls onFailed, unlike the SDK, whose registration
            // can fail.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("success");
                }
            });
        }

        @Override
        public String getDeviceId() {
            return preferences.getString("device_id", "");
        }
    };
}
